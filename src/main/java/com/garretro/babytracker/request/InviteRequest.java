/*
 * Carries an invitation action for a baby, with the four constants giving the allowed hand types.
 * isAgree and isApply are boxed Booleans taken as passed to the constructor, so they may be null
 * for actions other than choice.
 */
package com.garretro.babytracker.request;

public class InviteRequest {
	//	handType:”invitation”/”choice”/”apply” /'cancel'
	public static final String INVITATION = "invitation";
	public static final String CHOICE = "choice";
	public static final String APPLY = "apply";
	public static final String CANCEL = "cancel";

	String handType, applyUser, babyid;
//  用于choice
	Boolean isAgree, isApply;

	public InviteRequest(String handType, String applyUser, String babyid, Boolean isAgree, Boolean isApply) {
		this.handType = handType;
		this.applyUser = applyUser;
		this.isAgree = isAgree;
		this.isApply = isApply;
		this.babyid = babyid;
	}
}
