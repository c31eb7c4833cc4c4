package com.android;

/**
 * Class containing all of the resources used in the project.
 */
public final class R {

    /**
	 *  styles.xml中所有的样式.
	 */
    public static final class style {

        public static final int AppBaseTheme=0x7f06001f;

        public static final int AppTheme=0x7f060020;

        public static final int IapProgressBar=0x7f060021;

        public static final int Theme_Empty=0x7f060022;
	}

	public static final class id {
        public static final int body = 0x7f0a006f;
        public static final int message = 0x7f0a0070;
	}

	//布局文件.
	public static final class layout {
        public static final int progress_dialog=0x7f040014;
	}

    public final static class dimen {
        public static final int page_loading_textview_textsize=0x7f080019;
	}

	//字符串样式.
	public static final class string {
        public static final int IDS_SAPPS_BODY_WAITING_ING=0x7f090052;

        public static final int IDS_SAPPS_HEADER_ITEM_PURCHASED=0x7f090057;

        public static final int IDS_SAPPS_POP_ALREADY_PURCHASED=0x7f090054;

        public static final int IDS_SAPPS_POP_AN_ERROR_OCCURRED_WHILE_RESETTING_SAMSUNG_IN_APP_PURCHASE=0x7f090049;

        public static final int IDS_SAPPS_POP_AN_INVALID_VALUE_HAS_BEEN_PROVIDED_FOR_SAMSUNG_IN_APP_PURCHASE=0x7f09004a;

        public static final int IDS_SAPPS_POP_AN_UNEXPECTED_ERROR_HAS_OCCURRED_SAMSUNG_ACCOUNT_AUTHENTICATION_HAS_BEEN_CANCELLED=0x7f09004b;

        public static final int IDS_SAPPS_POP_A_NEW_VERSION_OF_SAMSUNG_IN_APP_PURCHASE_IS_AVAILABLE_UPDATE_Q=0x7f090051;

        public static final int IDS_SAPPS_POP_NETWORK_UNAVAILABLE=0x7f090056;

        public static final int IDS_SAPPS_POP_PAYMENT_CANCELLED=0x7f090055;

        public static final int IDS_SAPPS_POP_PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE=0x7f090053;

        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE=0x7f09004e;

        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE_NEEDS_TO_BE_UPDATED=0x7f09004f;

        public static final int IDS_SAPPS_POP_TO_PURCHASE_ITEMS_YOU_NEED_TO_INSTALL_SAMSUNG_IN_APP_PURCHASE_INSTALL_Q=0x7f090050;

        public static final int IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED=0x7f09004d;

        public static final int IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG=0x7f09004c;

        public static final int dlg_msg_payment_success=0x7f090048;

    }

    public static final class drawable {
        public static final int dialog_full_holo_light=0x7f02004a;
        public static final int progressbar_middle=0x7f02005b;
        public static final int tw_widget_progressbar_effect_holo_light=0x7f02005c;
        public static final int tw_widget_progressbar_holo_light=0x7f02005d;
    }

}
