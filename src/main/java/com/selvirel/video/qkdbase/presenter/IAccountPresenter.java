package com.selvirel.video.qkdbase.presenter;

/**
 * The account requests of a screen.
 */
public interface IAccountPresenter {

    /** Signs in a new guest account. */
    void guestLogin();

    /** The signed-in member's info (getMemberInfoSuccess/Failed). */
    void getMemberInfo();

    /** The info a signed-out visitor sees (getGuestInfoSuccess/Failed). */
    void getGuestInfo();

    /** The signed-in guest's info (getGuestMemberInfoSuccess/Failed). */
    void getGuestMemberInfo();

    /** The member's pet (getPetInfoSuccess/Failed); from names the page asking. */
    void getPetInfo(String from, String memberId);

    /** The screen is gone: answers no longer reach it. */
    void onDestroy();
}
