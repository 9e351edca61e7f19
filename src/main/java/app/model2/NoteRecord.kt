package app.model2

/**
 * 接收对象：备注记录
 * 参数：count 整数（次数）、createdAt 创建时间、updatedAt 更新时间、enabled 是否启用、note 备注文本
 */
class NoteRecord(
    var count: Int,
    var createdAt: Long,
    var updatedAt: Long,
    var enabled: Boolean,
    var note: String
)
