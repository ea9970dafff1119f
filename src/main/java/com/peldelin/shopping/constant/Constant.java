/*
 * Defines the func names sent with each request. The fragments put one into the "func" parameter
 * and also prefix it to the text they hash with MD5 for the "sign" parameter, so each value feeds
 * both fields of a request.
 */
package com.peldelin.shopping.constant;

/**
 * 接口名称：每个请求的 func 字段
 */
public class Constant {
    /**
     * Renaming a constant changes nothing that is sent, but changing its value changes both the
     * func and the sign of every request that uses it.
     */
    public static final String ADDRESS_MANAGER = "address_manager";
    public static final String ADD_TO_SHOPPING_CAR = "add_to_shopping_car";
    public static final String CANCEL_ORDER = "cancel_order";
    public static final String CANCEL_REFUND_ORDER = "cancel_refund_order";
    public static final String CANCEL_TUI_HUO_ORDER = "cancel_tui_huo_order";
    public static final String COMMENT_URL = "comment_url";
    public static final String DELETE_ADDRESS = "delete_address";
    public static final String DELETE_SHOPPING_CAR = "delete_shopping_car";
    public static final String FORGOT_PASSWORD = "forgot_password";
    public static final String GET_JOIN_APPLY = "get_join_apply";
    public static final String GET_UPDATE_INFO = "get_update_info";
    public static final String IMG_TOKEN = "img_token";
    public static final String JOIN_APPLY = "join_apply";
    public static final String PROLIST_URL = "prolist_url";
    public static final String PRO_COLLECTION = "pro_collection";
    public static final String PRO_DETAIL = "pro_detail";
    public static final String SEND_VALIDATE_CODE = "send_validate_code";
    public static final String SHOPPING_CAR = "shopping_car";
    public static final String SUGGESTION = "suggestion";
    public static final String SURE_TO_GET_GOODS = "sure_to_get_goods";
    public static final String UPDATE_NICKNAME = "update_nickname";
    public static final String UPDATE_PASSWORD = "update_password";
    public static final String UPDATE_SHOPPINGCAR = "update_shoppingcar";
    public static final String USER_GET_CUSTOMER_INFO = "user_get_customer_info";
    public static final String VALIDATE_CODE = "validate_code";
    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    /**
     * CATEGORY_LIST is sent by CategoryFragment, HOME_RECOMMEND and SEARCH by HomeFragment, and
     * SHOPPING_CAR above by CarFragment.
     */
    public static final String CATEGORY_LIST = "category_list";
    public static final String HOME_RECOMMEND = "home_recommend";
    public static final String SEARCH = "search";
    public static final String ADDRESS_LIST = "address_list";
    public static final String ORDER_LIST = "order_list";
    public static final String PRO_COMMENT_LIST = "pro_comment_list";
}
