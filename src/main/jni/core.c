/* core.c - the native calendar core behind EightTrigrams.getData (JNI, library "core").
 * Answers the JSON requests of core-protocol.md: solar/lunar conversion, month tables, solar terms
 * and ganzhi pillars. libnova gives the sun, the moon and ΔT; the calendar rules are our own.
 * Solar dates are proleptic Gregorian, all times UTC+8 ("local"). */
#include <jni.h>
#include <libnova/libnova.h>
#include <ctype.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define J2000 2451545.0
#define D2R (M_PI / 180)
#define AS2R (M_PI / 648000)
#define SYNODIC 29.530588861

/* ---- Dates: day numbers (JDN) <-> proleptic Gregorian ---- */
static long jdn(int y, int m, int d)
{
    long a = (14 - m) / 12, yy = y + 4800 - a, mm = m + 12 * a - 3;
    return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
}

static void ymd(long j, int *y, int *m, int *d)
{
    long a = j + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4;
    long e = (4 * c + 3) / 1461, f = c - 1461 * e / 4, mm = (5 * f + 2) / 153;
    *d = (int)(f - (153 * mm + 2) / 5 + 1);
    *m = (int)(mm + 3 - 12 * (mm / 10));
    *y = (int)(100 * b + e - 4800 + mm / 10);
}

static int mdays(int y, int m) { return (int)(jdn(m == 12 ? y + 1 : y, m % 12 + 1, 1) - jdn(y, m, 1)); }

/* Seconds from the local midnight starting day number 0 to local Julian date L. */
static long long secs(double L) { return llround((L + 0.5) * 86400); }
static long day_of(double L) { return (long)(secs(L) / 86400); }

static void split(double L, long *d, int *h, int *mi, int *s)
{
    long long t = secs(L);
    *d = (long)(t / 86400);
    t %= 86400;
    *h = (int)(t / 3600);
    *mi = (int)(t / 60 % 60);
    *s = (int)(t % 60);
}

/* ---- Astronomy ---- */
/* ΔT in days: libnova's up to 2000; its extrapolation overshoots by about a minute from 2011 on, so
 * later years use the Espenak-Meeus polynomials. */
static double delta_t(double jd)
{
    double y = 2000 + (jd - J2000) / 365.2425, u = (y - 1820) / 100, t = y - 2000, s;
    if (y < 2000)
        s = ln_get_dynamical_time_diff(jd);
    else if (y < 2050)
        s = 62.92 + 0.32217 * t + 0.005589 * t * t;
    else
        s = -20 + 32 * u * u - (y < 2150 ? 0.5628 * (2150 - y) : 0);
    return s / 86400;
}

/* libnova gives the sun and moon on the J2000 ecliptic: rotate to the ecliptic of date (Meeus 21.7). */
static double of_date(double jde, double lon, double lat)
{
    double t = (jde - J2000) / 36525, l = lon * D2R, b = lat * D2R;
    double eta = (47.0029 - 0.03302 * t + 0.00006 * t * t) * t * AS2R;
    double pi = 174.876384 * D2R - (869.8089 - 0.03536 * t) * t * AS2R;
    double p = (5029.0966 + 1.11113 * t - 0.000006 * t * t) * t * AS2R;
    double a = cos(eta) * cos(b) * sin(pi - l) - sin(eta) * sin(b), c = cos(b) * cos(pi - l);
    return (p + pi - atan2(a, c)) / D2R;
}

/* Apparent solar longitude of date in degrees: aberration always, nutation when nut. */
static double sun_lon(double jde, int nut)
{
    struct ln_helio_posn h;
    struct ln_nutation n;
    double l;
    ln_get_solar_geom_coords(jde, &h);
    l = of_date(jde, h.L, h.B) - 20.4898 / 3600 / h.R;
    if (nut) {
        ln_get_nutation(jde, &n);
        l += n.longitude;
    }
    return l;
}

static double moon_lon(double jde)
{
    struct ln_lnlat_posn p;
    ln_get_lunar_ecl_coords(jde, &p, 1e-4);
    return of_date(jde, p.lng, p.lat);
}

static double wrap(double a)
{
    a = fmod(a, 360);
    return a > 180 ? a - 360 : a < -180 ? a + 360 : a;
}

/* JDE near x where the sun's longitude (moon = 0) or the moon-sun elongation (moon = 1) is tgt:
 * Newton steps with an analytic rate. x should be within hours; the last step is below a few minutes,
 * which the rate's accuracy (under 2 %) shrinks to seconds. */
static double solve(double x, double tgt, int moon)
{
    int i;
    for (i = 0; i < 12; i++) {
        double d = x - J2000, m = (357.529 + 0.9856003 * d) * D2R, mp = (134.963 + 13.064993 * d) * D2R;
        double f, r, dx;
        if (moon) {
            f = moon_lon(x) - sun_lon(x, 0);
            r = 12.471 + 1.686 * cos(mp) + 0.098 * cos(2 * mp) - 0.036 * cos(m);
        } else {
            f = sun_lon(x, 1);
            r = 0.9856 + 0.0329 * cos(m);
        }
        dx = wrap(f - tgt) / r;
        x -= dx;
        if (fabs(dx) < (moon ? 0.004 : 0.02))
            break;
    }
    return x;
}

/* JDE of solar term k (0 = 小寒 at 285°, ..., 23 = 冬至) of year y; guess from a low-precision sun. */
static double term_jde(int y, int k)
{
    double tgt = fmod(285 + 15 * k, 360), x = jdn(y, 1, 6) + 15.2184 * k;
    int i;
    for (i = 0; i < 3; i++) {
        double d = x - J2000, t = d / 36525, m = (357.52911 + 0.98560028 * d) * D2R;
        double l = 280.46646 + 0.98564736 * d + 0.0003032 * t * t + (1.914602 - 0.004817 * t) * sin(m)
            + 0.019993 * sin(2 * m) - 0.00569;
        x += wrap(tgt - l) / 0.9856;
    }
    return solve(x, tgt, 0);
}

/* JDE of the new moon nearest x; first guess from Meeus ch. 49's main terms (its T^2 term tuned to
 * libnova), close enough that solve() mostly needs one evaluation. */
static double new_moon(double x)
{
    double k = floor((x - 2451550.09766) / SYNODIC + 0.5), t = k / 1236.85, e = 1 - 0.002516 * t;
    double m = (2.5534 + 29.1053567 * k) * D2R, mp = (201.5643 + 385.81693528 * k + 0.0107582 * t * t) * D2R;
    double f = (160.7108 + 390.67050284 * k - 0.0016118 * t * t) * D2R;
    x = 2451550.09766 + SYNODIC * k + 0.000138 * t * t - 0.4072 * sin(mp) + 0.17241 * e * sin(m)
        + 0.01608 * sin(2 * mp) + 0.01039 * sin(2 * f) + 0.00739 * e * sin(mp - m) - 0.00514 * e * sin(mp + m)
        + 0.00208 * e * e * sin(2 * m) - 0.00111 * sin(mp - 2 * f) - 0.00057 * sin(mp + 2 * f)
        + 0.00056 * e * sin(2 * mp + m) - 0.00042 * sin(3 * mp) + 0.00042 * e * sin(m + 2 * f)
        + 0.00038 * e * sin(m - 2 * f) - 0.00024 * e * sin(2 * mp - m);
    return solve(x, 0, 1);
}

static double to_local(double jde) { return jde - delta_t(jde) + 8.0 / 24; }

/* ---- Cached calendar tables (direct-mapped by year) ---- */
typedef struct { int y; unsigned mask; double t[24]; } Terms;
static Terms terms[256];

/* Local Julian date of solar term k of Gregorian year y. */
static double term(int y, int k)
{
    Terms *c = &terms[y & 255];
    if (c->y != y) {
        c->y = y;
        c->mask = 0;
    }
    if (!(c->mask >> k & 1)) {
        c->t[k] = to_local(term_jde(y, k));
        c->mask |= 1u << k;
    }
    return c->t[k];
}

/* Solar term falling on day d (-1 if none) with its local hour and minute. Month m holds terms 2m-2
 * and 2m-1 (checked for every year 1..4000). */
static int term_on(long d, int *h, int *mi)
{
    int y, m, dd, k, s;
    long td;
    ymd(d, &y, &m, &dd);
    for (k = 2 * m - 2; k < 2 * m; k++) {
        split(term(y, k), &td, h, mi, &s);
        if (td == d)
            return k;
    }
    *h = *mi = 0;
    return -1;
}

/* Span y: the months from the one holding 冬至 of y-1 (month 11) up to the one holding 冬至 of y.
 * st[i] = first day of month i, st[n] = first day of the next month 11; i1 = index of month 1. */
typedef struct { int y, n, i1; long st[15]; int num[14], leap[14]; } Span;
static Span spans[256];

static Span *span(int y)
{
    Span *s = &spans[y & 255];
    long w0, w1, d;
    double x;
    int i, k, lp = -1;
    if (s->y == y && s->n)
        return s;
    s->y = y;
    w0 = day_of(term(y - 1, 23));
    w1 = day_of(term(y, 23));
    x = new_moon(w0);
    if (day_of(to_local(x)) > w0)
        x = new_moon(x - SYNODIC);
    s->st[0] = day_of(to_local(x));
    for (i = 1; i < 15; i++) {
        x = new_moon(x + SYNODIC);
        d = day_of(to_local(x));
        if (d > w1)
            break;
        s->st[i] = d;
    }
    s->n = i - 1;
    /* 13 months: the first one without a 中气 (odd term) is the leap month */
    for (i = 1; s->n == 13 && i < 13 && lp < 0; i++) {
        for (k = 1; k < 24; k += 2) {
            d = day_of(term(y, k));
            if (d >= s->st[i] && d < s->st[i + 1])
                break;
        }
        if (k >= 24)
            lp = i;
    }
    s->num[0] = 11;
    s->leap[0] = 0;
    s->i1 = 0;
    for (i = 1; i < s->n; i++) {
        s->leap[i] = i == lp;
        s->num[i] = i == lp ? s->num[i - 1] : s->num[i - 1] % 12 + 1;
        if (!s->i1 && s->num[i] == 1 && !s->leap[i])
            s->i1 = i;
    }
    return s;
}

/* Months of lunar year y in order: first days st[0..c] (st[c] = next year's month 1), numbers and
 * leap flags; returns the count c (12 or 13). */
static int lyear(int y, long *st, int *num, int *lp)
{
    Span *a = span(y), *b = span(y + 1);
    int c = 0, i;
    for (i = a->i1; i < a->n; i++, c++) {
        st[c] = a->st[i];
        num[c] = a->num[i];
        lp[c] = a->leap[i];
    }
    for (i = 0; i < b->i1; i++, c++) {
        st[c] = b->st[i];
        num[c] = b->num[i];
        lp[c] = b->leap[i];
    }
    st[c] = b->st[b->i1];
    return c;
}

/* Lunar date of day d. */
static void lunar(long d, int *ly, int *lm, int *ld, int *leap)
{
    int y, m, dd, i = 0;
    Span *s;
    ymd(d, &y, &m, &dd);
    s = span(y);
    if (d >= s->st[s->n])
        s = span(++y);
    while (i < s->n - 1 && d >= s->st[i + 1])
        i++;
    *ly = i < s->i1 ? y - 1 : y;
    *lm = s->num[i];
    *ld = (int)(d - s->st[i] + 1);
    *leap = s->leap[i];
}

/* ---- Ganzhi (stems 1..10, branches 1..12) ---- */
static int gz60(long d) { return (int)(((d - jdn(1949, 10, 1)) % 60 + 60) % 60); } /* 0 = 甲子 */
static int ystem0(int y) { return ((y - 4) % 10 + 10) % 10; }
static int ybranch(int y) { return ((y - 4) % 12 + 12) % 12 + 1; }
/* Month stem from the year stem: the 寅 month of a 甲/己 year is 丙寅. */
static int mstem(int y, int branch) { return (ystem0(y) * 2 + 2 + (branch + 9) % 12) % 10 + 1; }

/* ---- JSON in and out ---- */
typedef struct { char *p; size_t n, cap; } Buf;

static void put(Buf *b, const char *fmt, ...)
{
    va_list ap;
    int k;
    char *q;
    for (;;) {
        va_start(ap, fmt);
        k = vsnprintf(b->p ? b->p + b->n : NULL, b->p ? b->cap - b->n : 0, fmt, ap);
        va_end(ap);
        if (k < 0)
            return;
        if (b->p && b->n + k < b->cap) {
            b->n += k;
            return;
        }
        q = realloc(b->p, (b->cap + k + 1) * 2);
        if (!q)
            return;
        b->p = q;
        b->cap = (b->cap + k + 1) * 2;
    }
}

/* Reads the JSON string at p (on its opening quote) into o, unescaped; returns the end. */
static const char *jstr(const char *p, char *o, int n)
{
    int i = 0, j;
    for (p++; *p && *p != '"'; p++) {
        char c = *p;
        if (c == '\\' && p[1]) {
            c = *++p;
            if (c == 'u') {
                unsigned v = 0;
                for (j = 0; j < 4 && isxdigit((unsigned char)p[1]); j++, p++)
                    v = v * 16 + (isdigit((unsigned char)p[1]) ? p[1] - '0' : (tolower((unsigned char)p[1]) - 'a' + 10));
                c = v < 128 ? (char)v : '?';
            } else if (c == 'n' || c == 'r' || c == 't' || c == 'b' || c == 'f')
                c = ' ';
        }
        if (i < n - 1)
            o[i++] = c;
    }
    o[i] = 0;
    return *p ? p + 1 : p;
}

/* Value of key in a flat JSON object (string or bare token) into out; 0 if absent. */
static int jget(const char *js, const char *key, char *out, int n)
{
    char k[64];
    const char *p = strchr(js, '{');
    if (!p)
        return 0;
    for (p++;;) {
        int i = 0;
        while (isspace((unsigned char)*p) || *p == ',')
            p++;
        if (*p != '"')
            return 0;
        p = jstr(p, k, sizeof k);
        while (isspace((unsigned char)*p) || *p == ':')
            p++;
        if (*p == '"')
            p = jstr(p, out, n);
        else {
            while (*p && *p != ',' && *p != '}' && !isspace((unsigned char)*p)) {
                if (i < n - 1)
                    out[i++] = *p;
                p++;
            }
            out[i] = 0;
        }
        if (!strcmp(k, key))
            return 1;
    }
}

static int jnum(const char *js, const char *key, int def)
{
    char v[32];
    return jget(js, key, v, sizeof v) && *v ? atoi(v) : def;
}

static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }

/* One day of a month table; solar = 1 for getSolarMonthData's keys, 0 for getLunarMonthData's. */
static void day_json(Buf *b, long d, int solar)
{
    int y, m, dd, ly, lm, ld, lp, h, mi, g = gz60(d), k;
    ymd(d, &y, &m, &dd);
    lunar(d, &ly, &lm, &ld, &lp);
    k = term_on(d, &h, &mi);
    if (solar)
        put(b, "{\"sd\":%d,\"ld\":%d,\"lm\":%d,\"ly\":%d,", dd, ld, lm, ly);
    else
        put(b, "{\"ld\":%d,\"sy\":%d,\"sm\":%d,\"sd\":%d,", ld, y, m, dd);
    put(b, "\"leap\":%d,\"w\":%d,\"tg\":%d,\"dz\":%d,\"jie\":%d,\"jiehore\":%d,\"jiemin\":%d}",
        lp, (int)((d + 1) % 7), g % 10 + 1, g % 12 + 1, k, h, mi);
}

/* The 12 solar months of year y with the ganzhi month each one's 节 opens and its two terms. */
static void solar_months(Buf *b, int y)
{
    int m, k, h, mi, s, sy, sm, sd;
    long d;
    put(b, "[");
    for (m = 1; m <= 12; m++) {
        put(b, "%s{\"month\":%d,\"isleap\":0,\"tiangan\":%d,\"dizhi\":%d,\"jieqi\":[", m > 1 ? "," : "", m,
            mstem(m == 1 ? y - 1 : y, m % 12 + 1), m % 12 + 1);
        for (k = 2 * m - 2; k < 2 * m; k++) {
            split(term(y, k), &d, &h, &mi, &s);
            ymd(d, &sy, &sm, &sd);
            put(b, "%s{\"jie\":%d,\"sy\":%d,\"sm\":%d,\"sd\":%d,\"jiehore\":%d,\"jiemin\":%d,\"jiesec\":%d}",
                k & 1 ? "," : "", k, sy, sm, sd, h, mi, s);
        }
        put(b, "]}");
    }
    put(b, "]");
}

static void jie_json(Buf *b, const char *name, int y, int k)
{
    int h, mi, s, sy, sm, sd;
    long d;
    split(term(y, k), &d, &h, &mi, &s);
    ymd(d, &sy, &sm, &sd);
    put(b, ",\"%s\":{\"jieVal\":%d,\"date\":\"%04d-%02d-%02d\",\"time\":\"%02d:%02d:%02d\"}",
        name, k, sy, sm, sd, h, mi, s);
}

/* Four pillars of a local moment, with the 节 before and after it. */
static void sizhu(Buf *b, const char *js)
{
    char v[32];
    int y = 2000, m = 1, d = 1, h = 0, mi = 0, s = 0, k, by, bk = 22, gy, br, g, hk;
    double L;
    if (jget(js, "sDate", v, sizeof v))
        sscanf(v, "%d-%d-%d", &y, &m, &d);
    if (jget(js, "sTime", v, sizeof v))
        sscanf(v, "%d:%d:%d", &h, &mi, &s);
    y = clamp(y, 1, 9999);
    m = clamp(m, 1, 12);
    d = clamp(d, 1, mdays(y, m));
    h = clamp(h, 0, 23);
    L = jdn(y, m, d) - 0.5 + (h * 3600 + clamp(mi, 0, 59) * 60 + clamp(s, 0, 59)) / 86400.0;
    by = y - 1;
    for (k = 0; k <= 22; k += 2)
        if (term(y, k) <= L) {
            by = y;
            bk = k;
        }
    gy = L >= term(y, 2) ? y : y - 1;
    br = (bk / 2 + 1) % 12 + 1;
    g = gz60(jdn(y, m, d));
    hk = (h + 1) / 2;
    put(b, "{\"yearTianGan\":%d,\"yearDiZhi\":%d,\"monthTianGan\":%d,\"monthDiZhi\":%d,"
        "\"dayTianGan\":%d,\"dayDiZhi\":%d,\"hourTianGan\":%d,\"hourDiZhi\":%d",
        ystem0(gy) + 1, ybranch(gy), mstem(gy, br), br, g % 10 + 1, g % 12 + 1,
        (g % 10 * 2 + hk) % 10 + 1, hk % 12 + 1);
    jie_json(b, "beforeJie", by, bk);
    jie_json(b, "afterJie", bk == 22 ? by + 1 : by, (bk + 2) % 24);
    put(b, "}");
}

/* Dispatches one request; returns a malloc'd reply. */
static char *handle(const char *js)
{
    char act[64] = "";
    Buf b = {0};
    long st[14], d;
    int num[13], lp[13], c, o, i, sy, sm, sd;
    int y = jnum(js, "year", 0), m = jnum(js, "month", 0), dd = jnum(js, "date", 1);
    int ok = y >= 1 && y <= 9999, msol = ok && m >= 1 && m <= 12;
    jget(js, "act", act, sizeof act);
    if (!strcmp(act, "convertSolarToLunar") && msol) {
        int ly, lm, ld, leap;
        lunar(jdn(y, m, clamp(dd, 1, mdays(y, m))), &ly, &lm, &ld, &leap);
        put(&b, "[\"%d-%d-%d\",\"%d\"]", ly, lm, ld, ybranch(ly));
    } else if (!strcmp(act, "convertLunarToSolar") && ok) {
        c = lyear(y, st, num, lp);
        o = clamp(m, 1, c);
        ymd(st[o - 1] + clamp(dd, 1, (int)(st[o] - st[o - 1])) - 1, &sy, &sm, &sd);
        put(&b, "[\"%04d-%02d-%02d\"]", sy, sm, sd);
    } else if (!strcmp(act, "getLeapMonth") && ok) {
        c = lyear(y, st, num, lp);
        for (i = o = 0; i < c; i++)
            if (lp[i])
                o = num[i];
        put(&b, "{\"leapMonth\":%d}", o);
    } else if (!strcmp(act, "getLunarMonthDays") && ok) {
        c = lyear(y, st, num, lp);
        o = clamp(m + jnum(js, "leapMonth", 0), 1, c);
        put(&b, "{\"monthDays\":%d}", (int)(st[o] - st[o - 1]));
    } else if (!strcmp(act, "getSolarMonthData") && msol) {
        put(&b, "[");
        for (i = 1; i <= mdays(y, m); i++) {
            put(&b, "%s", i > 1 ? "," : "");
            day_json(&b, jdn(y, m, i), 1);
        }
        put(&b, "]");
    } else if (!strcmp(act, "getLunarMonthData") && ok) {
        c = lyear(y, st, num, lp);
        o = clamp(m + jnum(js, "leapMonth", 0), 1, c);
        put(&b, "[");
        for (d = st[o - 1]; d < st[o]; d++) {
            put(&b, "%s", d > st[o - 1] ? "," : "");
            day_json(&b, d, 0);
        }
        put(&b, "]");
    } else if (!strcmp(act, "getMonthsGanZhiByYear") && ok) {
        c = lyear(y, st, num, lp);
        put(&b, "[");
        for (i = 0; i < c; i++)
            put(&b, "%s{\"month\":%d,\"isleap\":%d,\"tiangan\":%d,\"dizhi\":%d}", i ? "," : "", num[i], lp[i],
                mstem(y, (num[i] + 1) % 12 + 1), (num[i] + 1) % 12 + 1);
        put(&b, "]");
    } else if (!strcmp(act, "getSolarMonthsGanZhiJieQiByYear") && ok) {
        solar_months(&b, y);
    } else if (!strcmp(act, "getDayHourGanZhis")) {
        int s0 = ((jnum(js, "dayTianGan", 1) - 1) % 10 + 10) % 10;
        put(&b, "[");
        for (i = 0; i < 12; i++)
            put(&b, "%s{\"h\":%d,\"tg\":%d,\"dz\":%d}", i ? "," : "", 2 * i, (s0 * 2 + i) % 10 + 1, i + 1);
        put(&b, "]");
    } else if (!strcmp(act, "getSizhu")) {
        sizhu(&b, js);
    } else {
        put(&b, "{}");
    }
    return b.p;
}

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jstring JNICALL Java_com_lanveria_eightTrigrams_EightTrigrams_getData(JNIEnv *env, jobject self, jstring cmd)
{
    const char *js = cmd ? (*env)->GetStringUTFChars(env, cmd, NULL) : NULL;
    char *r;
    jstring out;
    (void)self;
    pthread_mutex_lock(&lock);
    r = handle(js ? js : "{}");
    pthread_mutex_unlock(&lock);
    if (js)
        (*env)->ReleaseStringUTFChars(env, cmd, js);
    out = (*env)->NewStringUTF(env, r ? r : "{}");
    free(r);
    return out;
}
