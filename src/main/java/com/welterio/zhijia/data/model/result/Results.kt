/*
 * Plain holders that Gson fills from the backend's JSON; ApiResult wraps any payload with a status
 * code and a message.
 */
package com.welterio.zhijia.data.model.result

import java.io.Serializable

data class AboutData(
    val createTime: String, val id: Int, val noticeType: Int, val isTop: Int, val status: Int,
    val noticeContent: String, val noticeTitle: String, val readNum: Int, val updateTime: String
)

data class AboutResult(val code: Int, val aboutData: AboutData?)

data class ApiResult<T>(val code: Int, val msg: String?, val data: T?)

data class CardInfo(val carrierId: Int, val endTime: String)

/**
 * Serializable so a package can travel as the pkg Intent extra that the multi-card screen reads
 * back.
 */
data class PackageItem(val id: Int, val name: String, val size: String, val monNum: Int, var itemSize: Int, val type: Int) :
    Serializable
