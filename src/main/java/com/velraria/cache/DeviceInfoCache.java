/*
 * Builds one Analytics record per process and keeps it in cachedInfo for later calls. The record
 * combines id text read through IdSource with a device id and brand from DeviceProps. getInfo is
 * synchronized on the class, while buildInfo also holds lock around the read and assembly.
 */
package com.velraria.cache;

import android.content.Context;

import com.velraria.id.common.util.DeviceProps;
import com.velraria.id.common.util.TextChecks;

import java.util.zip.Adler32;

public class DeviceInfoCache {

	private static Analytics cachedInfo = null;
	static String source = "";
	static final Object lock = new Object();

	static long checksum(Analytics info) {
		// Adler32 over formatted text of the record's fields. A null record, or formatted text
		// that is empty, gives 0.
		if (info == null) {
			return 0L;
		}

		String string = String.format("", info.getDeviceId(),
				info.getPrimaryId(), info.getTimestamp(), info.getSecondaryId(), info.getBrand());

		if (TextChecks.isEmpty(string)) {
			return 0L;
		}

		Adler32 checksum = new Adler32();
		checksum.reset();

		checksum.update(string.getBytes());
		return checksum.getValue();
	}

	private static Analytics buildInfo(Context context) {

		if (context == null) {
			return null;
		}

		Analytics info = new Analytics();

		synchronized (lock) {
			String source = IdSource.getInstance(context).read();
			// Empty id text means no record can be built, and getInfo then returns null.
			if (TextChecks.isEmpty(source)) {
				return null;
			}

			// Only one trailing newline is stripped, so "abc\n" is stored as "abc".
			if (source.endsWith("\n")) {
				source = source.substring(0, source.length() - 1);
			}

			Analytics di = new Analytics();
			long now = System.currentTimeMillis();
			String id = DeviceProps.getId(context);
			String brand = DeviceProps.getBrand(context);

			// The same DeviceProps id is stored as both primary and secondary id.
			di.setSecondaryId(id);
			di.setPrimaryId(id);
			di.setTimestamp(now);
			di.setBrand(brand);

			di.setDeviceId(source);

			di.setChecksum(checksum(di));

			return di;
		}
	}

	public static synchronized Analytics getInfo(Context context) {
		Analytics info = null;
		if (cachedInfo != null) {
			info = cachedInfo;
		} else if (context != null) {
			info = buildInfo(context);
			// A null build result is stored as well, and since cachedInfo is still null, the next
			// call with a context tries again.
			cachedInfo = info;
		}

		return info;
	}

}
