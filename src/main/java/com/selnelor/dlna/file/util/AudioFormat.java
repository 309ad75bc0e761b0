package com.selnelor.dlna.file.util;

/**
 * Audio codec codes paired with display names. Each value equals the constant's position.
 */
public enum AudioFormat {
	FORMAT_MP2(0, "MP2"),
	FORMAT_MP3(1, "MP3"),
	FORMAT_AAC(2, "AAC"),
	FORMAT_AC3(3, "AC3"),
	FORMAT_EAC3(4, "E-AC3"),
	FORMAT_DTS(5, "DTS"),
	FORMAT_WMA(6, "WMA"),
	FORMAT_PCM(7, "PCM"),
	FORMAT_AMR_NB(8, "AMR-NB"),
	FORMAT_AMR_WB(9, "AMR-WB"),
	FORMAT_VORBIS(10, "VORBIS"),
	FORMAT_FLAC(11, "FLAC"),
	FORMAT_COOK(12, "COOK"),

	/**
	 * Catch-all for any code outside 0 to 12, shown as "UNKNOWN".
	 */
	FORMAT_BUTT(13, "UNKNOWN");

	private int value;
	private String name;

	private AudioFormat(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Maps each code by an explicit case, so a new constant also needs its own case here. Negative
	 * numbers and numbers above 12 give BUTT.
	 */
	public static AudioFormat getFormat(int formatNum) {
		AudioFormat format;
		switch (formatNum) {
		case 0:
			format = FORMAT_MP2;
			break;
		case 1:
			format = FORMAT_MP3;
			break;
		case 2:
			format = FORMAT_AAC;
			break;
		case 3:
			format = FORMAT_AC3;
			break;
		case 4:
			format = FORMAT_EAC3;
			break;
		case 5:
			format = FORMAT_DTS;
			break;
		case 6:
			format = FORMAT_WMA;
			break;
		case 7:
			format = FORMAT_PCM;
			break;
		case 8:
			format = FORMAT_AMR_NB;
			break;
		case 9:
			format = FORMAT_AMR_WB;
			break;
		case 10:
			format = FORMAT_VORBIS;
			break;
		case 11:
			format = FORMAT_FLAC;
			break;
		case 12:
			format = FORMAT_COOK;
			break;
		default:
			format = FORMAT_BUTT;
			break;
		}
		return format;
	}

}
