/*
 * Groups the string and number constants the HTTP classes share: method names, content types,
 * header field names, connection defaults and error codes. Each group is a nested interface, so
 * its fields are implicitly public static final and can be static-imported, as HttpHelper does
 * with METHOD_POST and RequestConfig does with METHOD_GET.
 */
package com.soldaren.commons.http;

/**
 * HTTP常量
 * 
 */
public interface HttpConstants {

	/** HTTP方法 */
	public interface HttpMethods {
		public static final String METHOD_GET = "GET";
		public static final String METHOD_PUT = "PUT";
		public static final String METHOD_POST = "POST";
		public static final String METHOD_DELETE = "DELETE";
	}

	/** HTTP Content-Type */
	public interface ContentTypes {
		public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
		public static final String CONTENT_TYPE_JSON = "application/json";
		public static final String CONTENT_TYPE_TEXT = "text/plain";
	}

	/** HTTP请求头字段 */
	public interface Headers {
		public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
		public static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";
		public static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
		public static final String HEADER_IF_NONE_MATCH = "If-None-Match";
		public static final String HEADER_CONTENT_LENGTH = "Content-Length";
		public static final String HEADER_CONTENT_TYPE = "Content-Type";
		public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
		public static final String HEADER_ETAG = "ETag";
		public static final String HEADER_DATE = "Date";
		public static final String HEADER_LAST_MODIFIED = "Last-Modified";
		public static final String HEADER_EXPIRES = "Expires";
		public static final String HEADER_CHARSET = "Charset";
		public static final String HEADER_CONNECTION = "Connection";
	}

	/** 默认值 */
    public interface Defaults {
		/**
		 * 60 * 1000 gives 60000 for connecting and 30 * 1000 gives 30000 for reading;
		 * ConfigBuilder starts from these values and offers no setter to change them.
		 */
		public static final int CONNECT_TIMEOUT = 60 * 1000; // 连接超时时间
		public static final int READ_TIMEOUT = 30 * 1000; // 读取超时时间
		public static final String DEFAULT_CHARSET = "utf-8";
		public static final int BUFFER_SIZE = 8192;
	}

	/**
	 * Exception Error Codes
	 */
	public interface ErrorCodes {

		/**
		 * Eight consecutive codes, 13370 through 13377, each one apart.
		 */
		public static final int ERROR_CODE_1 = 13370;
		public static final int ERROR_CODE_2 = 13371;
		public static final int ERROR_CODE_3 = 13372;
		public static final int ERROR_CODE_4 = 13373;
		public static final int ERROR_CODE_5 = 13374;
		public static final int ERROR_CODE_6 = 13375;
		public static final int ERROR_CODE_7 = 13376;
		public static final int ERROR_CODE_8 = 13377;
	}
}
