package com.obrator.candypet;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
