/*
 * 日历脚本的共用部分：一天的记录（json 对象）及其文字。
 * 历法的计算交给 cn.6tail:lunar（com.nlf.calendar）。
 */
var Solar = Java.type('com.nlf.calendar.Solar');
var Lunar = Java.type('com.nlf.calendar.Lunar');
var LunarYear = Java.type('com.nlf.calendar.LunarYear');
var LunarMonth = Java.type('com.nlf.calendar.LunarMonth');
var LunarUtil = Java.type('com.nlf.calendar.util.LunarUtil');

// Java 的字符串列表连成一串
function join(list, sep) {
    var a = [];
    for (var i = 0; i < list.size(); i++) a.push(list.get(i));
    return a.join(sep);
}

// 一天的记录：公历、星期、农历、干支、属相、节气、节日、宜、忌
function dayRecord(solar) {
    var lunar = solar.getLunar();
    var festivals = join(lunar.getFestivals(), ' ');
    var solarFestivals = join(solar.getFestivals(), ' ');
    if (solarFestivals) festivals = festivals ? festivals + ' ' + solarFestivals : solarFestivals;
    return {
        solar: String(solar.toYmd()),
        week: '星期' + solar.getWeekInChinese(),
        lunar: lunar.getMonthInChinese() + '月' + lunar.getDayInChinese(),
        ganzhi: lunar.getYearInGanZhi() + '年 ' + lunar.getMonthInGanZhi() + '月 ' + lunar.getDayInGanZhi() + '日',
        shengxiao: String(lunar.getYearShengXiao()),
        jieqi: String(lunar.getJieQi()),
        festival: festivals,
        yi: huangliYi(lunar),
        ji: huangliJi(lunar)
    };
}

// 一天的文字；isSMS（短信）时不带宜、忌
function dayText(solar, isSMS) {
    var r = dayRecord(solar);
    var text = '公历：' + r.solar + ' ' + r.week
        + '\n农历：' + r.lunar
        + '\n干支：' + r.ganzhi + ' 属' + r.shengxiao;
    if (r.jieqi) text += '\n节气：' + r.jieqi;
    if (r.festival) text += '\n节日：' + r.festival;
    if (!isSMS) text += '\n宜：' + r.yi + '\n忌：' + r.ji;
    return text;
}
