/*
 * 二十四节气，按在公历年中的先后编号 1–24（1 小寒 … 24 冬至），0 为无。
 */
var SOLAR_TERMS = ['小寒', '大寒', '立春', '雨水', '惊蛰', '春分', '清明', '谷雨', '立夏', '小满', '芒种', '夏至',
    '小暑', '大暑', '立秋', '处暑', '白露', '秋分', '寒露', '霜降', '立冬', '小雪', '大雪', '冬至'];

function solarTermNum(name) {
    return SOLAR_TERMS.indexOf(String(name)) + 1;
}

// y 年第 term 个节气那天；每个公历月有两个节气
function solarTermDay(y, term) {
    var month = Math.floor((term + 1) / 2);
    for (var s = Solar.fromYmd(y, month, 1); s.getMonth() == month; s = s.next(1)) {
        if (s.getLunar().getJieQi() == SOLAR_TERMS[term - 1]) return s;
    }
    return null;
}

function getSolarTerm(y, term, isSMS) {
    var s = solarTermDay(y, term);
    return s ? SOLAR_TERMS[term - 1] + '\n' + dayText(s, isSMS) : '';
}
