/*
 * Maps each named constant to a short code string held in value: page constants get P codes, most
 * action constants get A codes, and the page prefix sits in the constant name. Codes repeat, even
 * under one prefix, so a code alone does not identify a constant.
 */
package com.solvirix.tds.entitys;

public enum UserActionMapping {
	首页("P1"),
	商城("P2"),
	我的("P3"),
	搜索("P4"),
	选台("P5"),
	节目("P6"),
	节目同款("P7"),
	设置("P8"),
	商品详情("P9"),
	
	P1_搜索频道("A1"),
	P1_自动识别开("A2"),
	P1_自动识别关("A3"),
	P1_点击识别("A4"),
	P1_选台("A5"),
	P1_热播节目("A6"),
	P1_热门活动("A7"),
	P1_摇一摇("A8"),
	P1_热卖商品("A9"),
	
	P2_搜索商品("A1"),
	P2_滚动海报点击("A2"),
	P2_商品列表("A3"),
	
	P3_登陆("A1"),
	P3_注册("A2"),
	P3_我的收藏("A3"),
	P3_历史记录("A4"),
	P3_设置("A5"),
	
	P4_历史搜索("A1"),
	P4_热门搜索("A2"),
	
	P5_卫视("A1"),
	P5_央视("A2"),
	P5_地方台A3("A3"),
	P5_轮播("A4"),
	P5_A1_卫视频道("A1"),
	P5_A2_央视频道("A1"),
	P5_A3_地方台名称("A1"),
	P5_A4_轮播频道("A1"),
	
	P5_A3_A1_地方台频道("A1"),
	
	P6_精彩节目预告("A1"),
	P6_展开节目详情("A2"),
	P6_收缩节目详情("A3"),
	P6_星期几("A4"),
	
	P7_滚动海报点击("A1"),
	P7_收藏("P7_A2"),
	P7_购买("P7_A3"),
	P7_商品列表("A4"),
	
	P8_缓存清理("A1"),
	P8_关于与更新("A2"),
	P8_退出登录("A3"),
	
	P9_分享("A1"),
	P9_商品详情展开("A2"),
	P9_商品详情收缩("A3"),
	P9_商品列表("A4"),
	
	P9_A1_微信朋友圈("A1"),
	P9_A1_新浪微博("A2"),
	P9_A1_QQ空间("A3"),
	P9_A1_微信好友("A4"),
	P9_A1_QQ("A5")
	;
		
		
	/**
	 * Not final, so an assignment here would change the code for that constant everywhere in the
	 * program.
	 */
	public String value;
	
	UserActionMapping(String value){
		this.value=value;
	}

}
