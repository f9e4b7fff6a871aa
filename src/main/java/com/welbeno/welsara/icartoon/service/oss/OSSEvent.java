/*
 * Constants shared by the upload service and its Handler. MessageCode classifies each Message, and
 * the Operate codes tell a Handler which business upload a success message belongs to.
 */
package com.welbeno.welsara.icartoon.service.oss;

public interface OSSEvent {

    interface MessageCode {
        int MSG_FAILED = 101;
        int MSG_SUCCESS = 102;
        int MSG_PROGRESS = 103;
    }

    //oss中的业务操作常量
    public enum Operate {
        UPLOAD_AVATAR(1001), UPLOAD_DYNAMIC_COVER(1002), REPLACE_BOOK_COVER(1003), UPLOAD_BOOK_COVER(1004)
        ,UPLOAD_ARTICLE(1005),UPLOAD_COMMENT(1006), ;
        private int code;

        private Operate(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
