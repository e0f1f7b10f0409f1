/*
 * Stand-in for the listener of China Telecom's billing SDK, which no package registry serves.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	public void paySuccess(Map<String, String> params);

	public void payFailed(Map<String, String> params, int errorInt);

	public void payCancel(Map<String, String> params);
}
