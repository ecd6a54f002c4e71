package com.jalsaria.kongbase.data;

/**
 * 任务操作枚举类
 */
public enum ActionEnum {
    /*选择这个申请*/
    CHOOSE_THIS_APPLICATION,

    /*填写运单号*/
    FILL_EXPRESS_NUMBER,

    /*查看物流状态*/
    VIEW_EXPRESS_STATUS,

    /*去查看打赏*/
    VIEW_APPRECIATION,

    /*查看资金账户*/
    VIEW_FUNDING_ACCOUNT,

    /*确认收货和打赏*/
    CONFIRM_AND_APPRECIATE,

    /*支付费用*/
    PAYMENT_FEE,

    /*评价对方*/
    EVALUATE_RECEIVER,
}
