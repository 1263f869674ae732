/*
 * Two constants, VER and HOR, for an orientation.
 */
package com.lanveria.bazi.huanli.moudle.view;

enum Orientation {
	VER,
	HOR;
}
