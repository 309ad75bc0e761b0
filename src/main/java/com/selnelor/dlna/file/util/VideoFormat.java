/*
 * Maps integer codec codes 0 to 16 to display names, with 16 as the catch-all. getFormat turns a
 * code into its constant and getName gives the text to show, so a code read from elsewhere becomes
 * a readable name in two calls.
 */
package com.selnelor.dlna.file.util;

public enum VideoFormat {
	HI_UNF_VCODEC_TYPE_MPEG2(0, "MPEG2"),
	HI_UNF_VCODEC_TYPE_MPEG4(1, "MPEG4"),
	HI_UNF_VCODEC_TYPE_AVS(2, "AVS"),
	HI_UNF_VCODEC_TYPE_H263(3, "H263"),
	HI_UNF_VCODEC_TYPE_H264(4, "H264"),
	/**
	 * Both REAL codes share one name, so getName alone cannot tell 5 from 6; compare the constant
	 * or getValue instead.
	 */
	HI_UNF_VCODEC_TYPE_REAL8(5, "REAL"),
	HI_UNF_VCODEC_TYPE_REAL9(6, "REAL"),
	HI_UNF_VCODEC_TYPE_VC1(7, "VC-1"),
	HI_UNF_VCODEC_TYPE_VP6(8, "VP6"),
	HI_UNF_VCODEC_TYPE_VP6F(9, "VP6F"),
	HI_UNF_VCODEC_TYPE_VP6A(10, "VP6A"),
	HI_UNF_VCODEC_TYPE_MJPEG(11, "MJPEG"),
	HI_UNF_VCODEC_TYPE_SORENSON(12, "SORENSON SPARK"),
	HI_UNF_VCODEC_TYPE_DIVX3(13, "DIVX3"),
	HI_UNF_VCODEC_TYPE_RAW(14, "RAW"),
	HI_UNF_VCODEC_TYPE_JPEG(15, "JPEG"),

	/**
	 * Also the fallback: getFormat returns it for any code outside 0 to 15.
	 */
	HI_UNF_VCODEC_TYPE_BUTT(16, "UNKNOWN");

	private int value;
	private String name;

	private VideoFormat(int value, String name) {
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
	 * Matches on the literal code rather than on getValue, so these cases must stay in step with
	 * the constructor values. For example, 4 gives H264, while 42 or -1 gives the UNKNOWN
	 * constant.
	 */
	public static VideoFormat getFormat(int formatNum) {
		VideoFormat format;
		switch (formatNum) {
		case 0:
			format = HI_UNF_VCODEC_TYPE_MPEG2;
			break;
		case 1:
			format = HI_UNF_VCODEC_TYPE_MPEG4;
			break;
		case 2:
			format = HI_UNF_VCODEC_TYPE_AVS;
			break;
		case 3:
			format = HI_UNF_VCODEC_TYPE_H263;
			break;
		case 4:
			format = HI_UNF_VCODEC_TYPE_H264;
			break;
		case 5:
			format = HI_UNF_VCODEC_TYPE_REAL8;
			break;
		case 6:
			format = HI_UNF_VCODEC_TYPE_REAL9;
			break;
		case 7:
			format = HI_UNF_VCODEC_TYPE_VC1;
			break;
		case 8:
			format = HI_UNF_VCODEC_TYPE_VP6;
			break;
		case 9:
			format = HI_UNF_VCODEC_TYPE_VP6F;
			break;
		case 10:
			format = HI_UNF_VCODEC_TYPE_VP6A;
			break;
		case 11:
			format = HI_UNF_VCODEC_TYPE_MJPEG;
			break;
		case 12:
			format = HI_UNF_VCODEC_TYPE_SORENSON;
			break;
		case 13:
			format = HI_UNF_VCODEC_TYPE_DIVX3;
			break;
		case 14:
			format = HI_UNF_VCODEC_TYPE_RAW;
			break;
		case 15:
			format = HI_UNF_VCODEC_TYPE_JPEG;
			break;
		default:
			format = HI_UNF_VCODEC_TYPE_BUTT;
			break;
		}
		return format;
	}

}
