/*
 * Sends messages from Java to the Unity side. Each call names a method on the Unity object called
 * SDKMsgHandler and passes a string payload through UnityPlayer.UnitySendMessage. The string
 * constants are those method names, covering callbacks for login, payment, product lists, sharing,
 * avatars, SDK init, expansion downloads, policy terms, unread messages and voice messages.
 * SendCodeMessage wraps a numeric result in a small JSON object and then goes through
 * UnitySendMessage.
 */
package com.ixriza.framework;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Every message from this class goes to the Unity GameObject with this name, so the name must
	 * match an object in the running Unity scene.
	 */
	public static final String UNITY_HANDLER = "SDKMsgHandler";
	/**
	 * These constants are passed as the Method argument, so each value must match a method name on
	 * the handler object exactly.
	 */
	public static final String LOGIN_NOTIFICATION = "LoginNotification";
	public static final String LOGIN_INFO_CHANGE_NOT = "LoginInfoChangeNot";
	public static final String RELOGIN_NOTIFICATION = "ReLoginNotification";
	public static final String PAY_SUCCESS_NOTIFICATION = "PaySuccessNotification";
	public static final String PAY_FAIL_NOTIFICATION = "PayFailNotification";
	public static final String PAY_CANCEL_NOTIFICATION = "PayCancelNotification";
	public static final String PAY_CLOSED_NOTIFICATION = "PayClosedNotification";
	public static final String PRODUCT_LIST_NOTIFICATION = "ProductListNotification";
	public static final String SHARE_LINK_CONTENT_NOTIFICATION = "ShareLinkContentNotification";
	public static final String SHARE_PHOTO_CONTENT_NOTIFICATION = "SharePhotoContentNotification";
	public static final String SHARE_FACEBOOK_LINK_CONTENT_NOTIFICATION = "ShareFacebookLinkContentNotification";
	public static final String CHOOSE_AVATAR = "ChooseAvatarNotification";
	public static final String GET_AVATAR_URL = "GetAvatarUrlNotification";
	public static final String CAPTURE_AVATAR = "CaptureAvatarNotification";
	public static final String REPORT_AVATAR = "ReportAvatarNotification";
	public static final String INIT_SDK__NOTIFICATION = "InitSdkNotification";
	public static final String GET_AVATAR_LAST_INFO = "GetAvatarLastInfoNotification";
	public static final String EXPANSION_DOWN_PROCESS = "ExpansionDownProcess";
	public static final String EXPANSION_DOWN_START = "ExpansionDownStart";
	public static final String EXPANSION_DOWN_COMPLETED = "ExpansionDownCompleted";
	public static final String EXPANSION_DOWN_FAILED = "ExpansionDownFailed";
	public static final String ACCEPT_POLICY_TERMS = "AcceptPolicyTerms";
	public static final String REFUSE_POLICY_TERMS = "RefusePolicyTerms";
	public static final String FAQ_UNREAD_MESSAGE_NOTIFI = "FAQUnreadMsgNotification";
	public static final String MSGVOICE_RECORD_STOP = "MsgVoiceRecordStop";
	public static final String MSGVOICE_RECORD_ON_PROGRESS = "MsgVoiceRecordOnProgress";
	public static final String MSGVOICE_UPLOAD_END = "MsgVoiceUploadEnd";
	public static final String MSGVOICE_DOWNLOAD_END = "MsgVoiceDownloadEnd";
	public static final String MSGVOICE_PLAY_STOP = "MsgVoicePlayStop";
	public static final String MSGVOICE_PLAY_ON_PROGRESS = "MsgVoicePlayOnProgress";
	public static final String COMMUNITY_UNREAD_MSG_NOTIFI = "CommunityUnreadMsgNotification";
	
	
	
	/**
	 * The result string is delivered unchanged as the single argument of the named Unity method.
	 */
	public static void UnitySendMessage(String Method,String result){
		UnityPlayer.UnitySendMessage(UNITY_HANDLER, Method,result);
	}
	
	/**
	 * Builds a payload with one code field: for example, code 7 gives the string {"code":7}, which
	 * Unity can parse as JSON.
	 */
	public static void SendCodeMessage(String Method,int code){
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			UnitySendMessage(Method,json.toString());
		} catch (JSONException e) {
			// If building the JSON throws, the stack trace is printed and no message reaches
			// Unity.
			e.printStackTrace();
		}
	}
}
