/*
 * Static wrappers that pass storage queries straight to Environment and Context without further
 * logic.
 */
package minevex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils
{
	public static boolean isExternalStorageRemovable()
	{
		return Environment.isExternalStorageRemovable();
	}

	public static File getExternalCacheDir(Context context)
	{
		return context.getExternalCacheDir();
	}
}
