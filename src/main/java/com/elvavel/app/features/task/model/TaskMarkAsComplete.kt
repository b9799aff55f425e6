package com.elvavel.app.features.task.model

class TaskMarkAsComplete(
    var taskId: Long? = null,
    var status:Boolean? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals a TaskMarkAsComplete.
        if (other == null || javaClass != other.javaClass) return false
        other as TaskMarkAsComplete
        if (other.taskId != taskId) return false
        if (other.status != status) return false
        return true
    }

    override fun hashCode(): Int {
        // A null taskId or status hashes as 0, so two instances with both fields null get equal
        // hashes.
        var result = taskId?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }
}
