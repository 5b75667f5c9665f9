/*
 * 公历日、月、年的信息，农历月的偏移，以及日历表的数据（getDaysOfYear）。
 * 日以 0 起算：getDayInfoBySolar(2012, 9, 29) 是 2012-09-30。
 */
function getDayInfoBySolar(y, m, d, isSMS) {
    return dayText(Solar.fromYmd(y, m, d + 1), isSMS);
}

function getMonthInfoBySolar(y, m, isSMS) {
    var text = y + '年' + m + '月';
    var terms = [];
    for (var s = Solar.fromYmd(y, m, 1); s.getMonth() == m; s = s.next(1)) {
        var r = dayRecord(s);
        text += '\n' + s.getDay() + '日 ' + r.week + ' ' + r.lunar;
        if (r.jieqi) {
            text += ' ' + r.jieqi;
            terms.push(r.jieqi + ' ' + m + '月' + s.getDay() + '日');
        }
        if (r.festival) text += ' ' + r.festival;
    }
    return text + '\n节气：' + terms.join('，');
}

// 公历 y 年里开始的农历年：干支、属相、闰月，以及这一年的节气（儒略历的个别年里没有小寒）
function getYearInfoBySolar(y, isSMS) {
    var leap = LunarYear.fromYear(y).getLeapMonth();
    var first = Lunar.fromYmd(y, 1, 1);
    var text = y + '年：农历' + first.getYearInGanZhi() + '年，属' + first.getYearShengXiao()
        + '，闰月：' + (leap ? Lunar.fromYmd(y, -leap, 1).getMonthInChinese() + '月' : '无');
    var terms = [], days = solarTermDays(y);
    for (var t = 1; t <= 24; t++) {
        var s = days[t];
        if (s) terms.push(SOLAR_TERMS[t - 1] + ' ' + s.getMonth() + '月' + s.getDay() + '日');
    }
    return text + '\n节气：' + terms.join('，');
}

// 本农历月偏移 offset 个月后的 day 日
function offsetMonth(offset, day, isSMS) {
    var today = Lunar.fromDate(new java.util.Date());
    var month = LunarMonth.fromYm(today.getYear(), today.getMonth()).next(offset);
    return dayText(Lunar.fromYmd(month.getYear(), month.getMonth(), day).getSolar(), isSMS);
}

// y 年每一天在日历表中的一行，合为一条 INSERT
function getDaysOfYear(y) {
    var rows = [];
    for (var s = Solar.fromYmd(y, 1, 1); s.getYear() == y; s = s.next(1)) {
        var lunar = s.getLunar();
        var r = dayRecord(s);
        rows.push('(' + [y, s.getMonth(), s.getDay(), s.getWeek(), lunar.getYearZhiIndex() + 1, 'NULL',
            ganzhiNum(lunar.getYearInGanZhi()), ganzhiNum(lunar.getMonthInGanZhi()), lunarMonthNum(lunar),
            ganzhiNum(lunar.getDayInGanZhi()), lunar.getDay(), solarTermNum(r.jieqi),
            sqlText(r.festival), 'NULL', sqlText(r.yi), sqlText(r.ji)].join(',') + ')');
    }
    return 'INSERT INTO calendar (solar_year, solar_month, solar_day, week, shuxiang, nianhao, lunar_year_gz, '
        + 'lunar_month_gz, lunar_month_num, lunar_day_gz, lunar_day_num, solar_term, festival, huili, huangli_yi, huangli_ji) VALUES\n' + rows.join(',\n') + ';\n';
}
