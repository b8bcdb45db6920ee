package com.welriria.NerdyBird;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
