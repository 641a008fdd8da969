package com.anli.AIDL;

/**
 * Stand-in for the vendor AIDL parcelable com.anli.AIDL.User (see AnliInfoInterface): the one
 * member HomeActivity reads, the user's sign-in state ("false" = not signed in).
 */
public class User {
	private String authState;

	public User(String authState) {
		this.authState = authState;
	}

	public String getAuthState() {
		return authState;
	}
}
