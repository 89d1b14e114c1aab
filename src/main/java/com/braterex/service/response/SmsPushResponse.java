/*
 * Holds one page of push messages, each with ids, link, text, image, send date and integer type,
 * redirect, read and platform values.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class SmsPushResponse extends BaseResponse {

	public int code;
	public String msg;
	public String rows;
	public int total;

	public SmsPush data;

	/**
	 * Inner, not static, so an SmsPush needs an SmsPushResponse instance and each Message needs an
	 * SmsPush; pageSize is a string while totalPage is an int.
	 */
	public class SmsPush {

		public int totalPage;
		public String pageSize;
		public ArrayList<Message> messageList;

		public class Message {
			public String pushId;
			public String sourceId;
			public String url;
			public String message;
			public String title;
			public String img;
			public String sendDate;
			public int type;
			public int redirectType;
			public int isRead;
			public int platform;
			public String celluser;
		}

	}

}
