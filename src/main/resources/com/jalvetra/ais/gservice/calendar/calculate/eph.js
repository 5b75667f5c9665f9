/*
 * 二十四节气，按在公历年中的先后编号 1–24（1 小寒 … 24 冬至），0 为无。
 */
var SOLAR_TERMS = ['小寒', '大寒', '立春', '雨水', '惊蛰', '春分', '清明', '谷雨', '立夏', '小满', '芒种', '夏至',
    '小暑', '大暑', '立秋', '处暑', '白露', '秋分', '寒露', '霜降', '立冬', '小雪', '大雪', '冬至'];

function solarTermNum(name) {
    return SOLAR_TERMS.indexOf(String(name)) + 1;
}

// y 年里的二十四节气：编号 → 那天。y 年年中那个农历年的节气表从上一年的大雪排到下一年的惊蛰，
// 公历 y 年内的节气都在其中（1583 年前是儒略历，小寒可能落在十二月底）；同名的取先到的那天
function solarTermDays(y) {
    var days = {};
    var table = Lunar.fromYmd(y, 6, 1).getJieQiTable().values().toArray();
    for (var i = 0; i < table.length; i++) {
        var s = Solar.fromYmd(table[i].getYear(), table[i].getMonth(), table[i].getDay());
        var term = solarTermNum(s.getLunar().getJieQi());
        if (s.getYear() == y && !days[term]) days[term] = s;
    }
    return days;
}

function getSolarTerm(y, term, isSMS) {
    var s = solarTermDays(y)[term];
    return s ? SOLAR_TERMS[term - 1] + '\n' + dayText(s, isSMS) : '';
}
