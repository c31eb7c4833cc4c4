/*
 * Supplies do-nothing defaults for LedouPaymentInterface on top of Plugin, so a payment plugin
 * overrides only what it implements. The two purchaseProduct overloads that take a
 * LedouPurchaseCallback wrap it in a PurchaseResultHandler and forward to the matching
 * PluginResultHandler overload, which is empty here. A subclass therefore has to override the
 * handler overloads for either purchase style to do anything. The query defaults report nothing:
 * null givens, false for purchased, operator version and sound, and -1 for sound status.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public abstract class LedouPaymentAbstract extends Plugin implements LedouPaymentInterface
{
	@Override protected void onInitialize( Context context ) {}

	@Override
	public void setAccountInfo( Activity activity, String skynetFirstPartyId, String loginName, String lvName, String keyStr )
	{
	}
	
	
	@Override
	public void initialize( Activity activity, String gameId, String appKey, String appSecret, PluginResultHandler handler )
	{
	}

	@Override
	public void purchaseProduct( Activity activity, String productId, int payChannel, float num, PluginResultHandler handler )
	{
	}

	@Override
	public void purchaseProduct( Activity activity, String productName, PluginResultHandler handler )
	{
	}

	/**
	 * Forwards to the (Activity, String, PluginResultHandler) overload, the same one used for
	 * purchases by product name. The callback fires only when that overload, once overridden,
	 * calls the handler.
	 */
	@Override
	public void purchaseProduct( Activity activity, String productId, LedouPurchaseCallback callback )
	{
		purchaseProduct( activity, productId, new PurchaseResultHandler( productId, callback ) );
	}

	/**
	 * Same wrapping as above but keeps payChannel and num, so a subclass that overrides the
	 * five-argument handler overload serves both forms.
	 */
	@Override
	public void purchaseProduct( Activity activity, String productId, int payChannel, float num, LedouPurchaseCallback callback )
	{
		purchaseProduct( activity, productId, payChannel, num, new PurchaseResultHandler( productId, callback ) );
	}

	/** 把购买结果交给 LedouPurchaseCallback：成功时消息为订单号 */
	static final class PurchaseResultHandler extends PluginResultHandler
	{
		/**
		 * Kept only for the failure report; onSuccess passes the message alone.
		 */
		final String productId;
		final LedouPurchaseCallback callback;

		PurchaseResultHandler( String productId, LedouPurchaseCallback callback )
		{
			this.productId = productId;
			this.callback = callback;
		}

		@Override
		protected void onSuccess( PluginResult result )
		{
			// The result message goes straight to onPurchaseSucceeded, so an implementation must
			// put the order number there on success.
			callback.onPurchaseSucceeded( result.getMessage() );
		}

		@Override
		protected void onError( PluginResult result )
		{
			// Failure reports carry the product ID captured at construction plus the result
			// message.
			callback.onPurchaseFailed( productId, result.getMessage() );
		}
	}

	@Override
	public void getGivensListForProduct( PluginResultHandler handler )
	{
	}

	@Override
	public String getGivensForProduct( String productId )
	{
		return null;
	}

	@Override
	public boolean isProductPurchased( String productId )
	{
		return false;
	}


	
	@Override
	public boolean isOperaterVersion()
	{
		return false;
	}
	
	@Override public void onResume( Activity activity ) {}

	@Override public void onPause( Activity activity ) {}

	@Override
	public void setCurrentActivity( Activity activity )
	{
	}

	@Override
	public void getPredictPayment( PluginResultHandler handler )
	{
	}
	
	@Override
	public void getPredictPayment( String productId, PluginResultHandler handler )
	{
	}
	
	@Override
	public void getRedeemResult( Activity activity, String fee, PluginResultHandler handler )
	{
	}
	
	@Override
	public void getPayInfo( Activity activity, PluginResultHandler handler )
	{
	}

	@Override
	public void isSupportSms( String notSupportSms, PluginResultHandler handler )
	{
	}
	
	@Override
	public void showExit( Activity activity, PluginResultHandler handler )
	{
	}
	
	@Override
	public void isAvailablePayment( Activity activity, int payChannel, PluginResultHandler handler )
	{
	}
	
	@Override public boolean isSoundEnabled() {return false;}
	
	@Override public int getSoundStatus() {return -1;}
	
	@Override
	public void showRedeemView( Activity activity, PluginResultHandler handler ){}
	
	@Override
	public void createOrder(Activity activity, int payType, String productId, String productName, Map<String, Object> payLimit, String extra, float amount, PluginResultHandler handler) {
		
	}
	
	@Override
	public void isOwnProudct( String appId, String thirdPartProductId, PluginResultHandler handler ){}
	
	/** 发起第三方支付解约协议<br>
	 *  <br>
	 * [参数]<br>
	 * protocolId : 支付通道标识 <br>
	 **/
	@Override
	public void thirdpayAgreementunsign(int protocolId, PluginResultHandler handler){
	}
	
	
	@Override
	public void thirdpaySignAckVerify(int protocolId, String ack, PluginResultHandler handler){

		
	}
	
	/** 发起第三方支付签约协议
	 *  <br>
	 * @param protocolId : 支付通道标识 <br>
	 * @param ledouNo : 用户ID <br>
	 * @param mobile : 用户手机号 <br>
	 **/
	@Override
	public void thirdpayAgreementSign(int protocolId,String ledouNo,String mobile, PluginResultHandler handler){

		
	}
	
	/** 发起第三方支付协议状态查询
	 *  <br>
	 * @param protocolId : 支付通道标识 <br>
	 **/
	@Override
	public void thirdpayAgreementQuery(int protocolId, PluginResultHandler handler){
		
	}
	
}
