/*
 * Network result carrying a single voucher order count.
 */
package cn.telneno.angus999.network.result

data class VoucherOrderNumResult(
    val openingBeefVoucherOrderNum: Int
)
