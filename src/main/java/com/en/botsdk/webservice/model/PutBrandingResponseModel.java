/*
 * The reply is read in two steps: getStatus for the code, then getResponseObject for the elements,
 * each of which wraps its text in an Element.
 */
package com.en.botsdk.webservice.model;

/**
 * Reply to the branding element request: a status (code 1000 on success) and the value of each
 * requested element.
 */
public class PutBrandingResponseModel {
    private Status status;
    /**
     * This nested ResponseObject is unrelated to the one in com.en.botsdk.models.
     */
    private ResponseObject responseObject;

    public Status getStatus() {
        return status;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public static class Status {
        /**
         * An int, so a reply without a code reads 0.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class ResponseObject {
        /**
         * Any element the reply omits is null, so its getValue needs a null check first.
         */
        private Element platformName;
        private Element themeColor;
        private Element websiteUrl;
        private Element iconUrl;

        public Element getPlatformName() {
            return platformName;
        }

        public Element getThemeColor() {
            return themeColor;
        }

        public Element getWebsiteUrl() {
            return websiteUrl;
        }

        public Element getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * One branding element.
     */
    public static class Element {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
