/*
 * 黄历：一天的宜、忌（由 cn.6tail:lunar 推算）。
 */
function huangliYi(lunar) {
    return join(lunar.getDayYi(), ' ');
}

function huangliJi(lunar) {
    return join(lunar.getDayJi(), ' ');
}
