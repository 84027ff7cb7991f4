/*
 * Callback receiving an integer result code together with a Bundle of extra data.
 */
package app.sync;

import android.os.Bundle;

public interface ResultListener
{
	public void onResult(int result, Bundle data);
}
