package app.model2

/**
 * 接收对象：两个布尔值的载体
 * 参数：first 第一个布尔值（默认 false），second 第二个布尔值（默认 false）
 */
class BooleanPair(var first: Boolean = false, var second: Boolean = false)
