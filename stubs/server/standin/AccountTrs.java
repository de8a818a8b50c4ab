// Stand-in server (not part of the app): the TRs of the connect and login sequence and the
// account checks around it — PIWOMVER, PIWOUUID, PIWORSTR, PIWODOUT, the 486-byte login record, PIWOMPO2,
// PIWOADVR, PIAOGPAY, PIWOBLAK, PICO1000, PIBO0704 — each reply computed from the request and
// the ServerState. Layouts as the app's callers read them (README, "Stand-in server").
package standin;

import standin.MainService.TrException;
import standin.ServerState.Status;
import standin.ServerState.User;

final class AccountTrs {

	private AccountTrs() {
	}

	static void install( final MainService main, final ServerState state ) {

		// version: [0,3) service, [3,19) app version -> 273 bytes: ok flag, server version,
		// update URL, latest app version
		main.addTr( "PIWOMVER", ( session, body ) -> {
			boolean known = state.serviceId.equals( Fields.get( body, 0, 3 ) );
			return new Fields.Out().put( known ? "1" : "0", 1 )
					.put( known ? state.appVersion : "", 16 )
					.put( known ? state.updateUrl : "", 128 )
					.put( known ? state.appVersion : "", 128 ).bytes();
		} );

		// check key: [0,8) service, [8,44) device UUID, [44,56) phone -> UUID 36, nickname 20,
		// flag 1 ('0' new, '1' known, '3' known by phone, '8' dormant, '9' blacklisted,
		// 'B' withdrawn + date)
		main.addTr( "PIWOUUID", ( session, body ) -> {
			String uuid = Fields.get( body, 8, 36 );
			String phone = Fields.get( body, 44, 12 );
			User user = state.user( uuid );
			String flag;
			if( user == null ) {
				user = state.userByPhone( phone );
				if( user != null ) {
					flag = "3";
				} else {
					user = state.register( uuid, phone );
					flag = "0";
				}
			} else {
				flag = user.status == Status.DORMANT ? "8" : user.status == Status.BLACKLISTED ? "9"
						: user.status == Status.WITHDRAWN ? "B" : "1";
			}
			if( !phone.isEmpty() && user.status == Status.ACTIVE )
				user.phone = phone;
			Fields.Out out = new Fields.Out().put( user.uuid, 36 ).put( user.nick, 20 ).put( flag, 1 );
			if( flag.equals( "B" ) )
				out.put( user.withdrawDate, 8 );
			return out.bytes();
		} );

		// account recovery: [0,3) service, [3,39) UUID -> '0' restored, '1' refused
		main.addTr( "PIWORSTR", ( session, body ) -> {
			User user = state.user( Fields.get( body, 3, 36 ) );
			if( user == null || user.status == Status.BLACKLISTED )
				return "1".getBytes( Fields.MS949 );
			state.setStatus( user, Status.ACTIVE );
			return "0".getBytes( Fields.MS949 );
		} );

		// withdrawal (the settings screen ST160000): [0,3) service, [3,39) UUID -> '0' withdrawn (as of today),
		// '1' refused (unknown device or an account not active)
		main.addTr( "PIWODOUT", ( session, body ) -> {
			User user = state.user( Fields.get( body, 3, 36 ) );
			if( user == null || user.status != Status.ACTIVE )
				return "1".getBytes( Fields.MS949 );
			state.setStatus( user, Status.WITHDRAWN );
			return "0".getBytes( Fields.MS949 );
		} );

		// login record (LoginTRstruct): id 0-64, ..., phone 90-102, push key 230-486 ->
		// user 64, id number 16, name 20, terminal 16
		main.setLogin( ( session, record ) -> {
			if( record == null || record.length < 486 )
				throw new TrException( "0100", "로그인 정보가 올바르지 않습니다" );
			User user = state.user( Fields.get( record, 0, 64 ) );
			if( user == null )
				throw new TrException( "0101", "등록되지 않은 기기입니다" );
			if( user.status != Status.ACTIVE )
				throw new TrException( "0102", "이용할 수 없는 계정입니다" );
			String phone = Fields.get( record, 90, 12 );
			if( !phone.isEmpty() )
				user.phone = phone;
			user.pushKey = Fields.get( record, 230, 256 );
			session.user = user;
			return new Fields.Out().put( user.uuid, 64 ).put( user.idNo, 16 ).put( user.nick, 20 )
					.put( "T" + session.socket.getPort(), 16 ).bytes();
		} );

		// notice: 1 byte -> URL 120, sequence 9, type 1, push 1, server alert 120
		main.addTr( "PIWOMPO2", ( session, body ) -> new Fields.Out().put( state.noticeUrl, 120 )
				.put( state.noticeUrl.isEmpty() ? "" : String.format( "%09d", state.noticeSeq ), 9 )
				.put( state.noticeUrl.isEmpty() ? "" : String.valueOf( state.noticeType ), 1 )
				.put( state.noticePush ? "Y" : "N", 1 ).put( state.serverAlert, 120 ).bytes() );

		// exit ad: [0,3) service, [3] '1', [4,40) UUID, [40,104) advertising id -> 3-digit threshold
		main.addTr( "PIWOADVR", ( session, body ) -> {
			User user = state.user( Fields.get( body, 4, 36 ) );
			if( user != null )
				user.adId = Fields.get( body, 40, 64 );
			return new Fields.Out().num( user == null ? 0 : state.exitAdThreshold, 3 ).bytes();
		} );

		// purchase sync: count 4 + count x 1099 -> type, reserved 80, count 4, count x 26 to
		// consume. No purchase is ever verified here (billing answers unpaid), so none is consumed.
		main.addTr( "PIAOGPAY", ( session, body ) -> {
			int count;
			try {
				count = Integer.parseInt( Fields.get( body, 0, 4 ) );
			} catch( NumberFormatException e ) {
				throw new TrException( "0200", "구매 목록이 올바르지 않습니다" );
			}
			return new Fields.Out().put( count == 1 ? "1" : "0", 1 ).put( "", 80 ).put( "0000", 4 ).bytes();
		} );

		// chat blacklist: '1', phone 16, UUID 36 -> 'Y' blocked / 'N', message 256
		main.addTr( "PIWOBLAK", ( session, body ) -> {
			User user = state.user( Fields.get( body, 17, 36 ) );
			boolean blocked = user == null || user.chatBlocked || user.status == Status.BLACKLISTED;
			String message = user == null ? "등록되지 않은 기기입니다" : user.chatBlockMessage;
			return new Fields.Out().put( blocked ? "Y" : "N", 1 ).put( blocked ? message : "", 256 ).bytes();
		} );

		// new chat: UUID 36, SSO key 4, app code 1 -> one digit, the unread count (9 at most)
		main.addTr( "PICO1000", ( session, body ) -> {
			User user = state.user( Fields.get( body, 0, 36 ) );
			return new Fields.Out().num( user == null ? 0 : Math.min( 9, user.unreadChat ), 1 ).bytes();
		} );

		// web-trade authentication: UUID 36, phone 16 -> 'Y' authenticated / 'N', message 256 (the popup shows it,
		// "||" a line break): the device must be registered, its account active and the phone the one it registered
		main.addTr( "PIBO0704", ( session, body ) -> {
			User user = state.user( Fields.get( body, 0, 36 ) );
			String phone = Fields.get( body, 36, 16 );
			String message;
			if( user == null )
				message = "등록되지 않은 기기입니다";
			else if( user.status != Status.ACTIVE )
				message = "이용할 수 없는 계정입니다";
			else if( phone.isEmpty() || !phone.equals( user.phone ) )
				message = "등록된 휴대폰 번호와 다릅니다";
			else
				return new Fields.Out().put( "Y", 1 ).put( "웹거래 인증이 완료되었습니다.||" + masked( phone ), 256 ).bytes();
			return new Fields.Out().put( "N", 1 ).put( "웹거래 인증에 실패했습니다.||" + message, 256 ).bytes();
		} );
	}

	/** A phone number with its middle hidden: 010-****-5678. */
	static String masked( String phone ) {
		if( phone.length() < 8 )
			return phone;
		return phone.substring( 0, 3 ) + "-****-" + phone.substring( phone.length() - 4 );
	}
}
