package com.jalvalio.android.utils;

/*
 * 类说明:
 * 公共参数类
 */
public class PublicWay
{
	/**
	 * Mutable and static, so any assignment changes the limit for every later reader.
	 */
	public static int num = 4; //相册选择照片最大张数
	

}
