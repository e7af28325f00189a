// Stand-in for Tencent Bugly's upgrade service (com.tencent.bugly.beta.Beta): finds no upgrade.
package com.tencent.bugly.beta;

public class Beta {
	public static void checkUpgrade(boolean isManual, boolean isSilence) {
	}
}
