// Stand-in server (not part of the app): the TRs of the custom screens (axis.custom) and the state behind
// them — the Market (quotes), price alarms (AlarmTrs), interest groups (InterestTrs), notices, content and
// index choices (ContentTrs), chat rooms (ChatTrs), featured stocks (FeatureTrs) — installed on the main server by StandInServer. Tests and the host reach the
// state through StandInServer.custom.
package standin;

import java.io.File;

public class CustomTrs {

	public final Market market;
	public final AlarmTrs alarms;
	public final InterestTrs interest;
	public final ContentTrs content;
	public final ChatTrs chat;
	public final FeatureTrs feature;

	CustomTrs( File assetRoot, ServerState state, MainService main ) {
		market = new Market( assetRoot );
		market.attach( main );
		alarms = new AlarmTrs( market );
		interest = new InterestTrs( market, state );
		content = new ContentTrs( market );
		chat = new ChatTrs( state, assetRoot );
		feature = new FeatureTrs( market );
		alarms.install( main );
		interest.install( main );
		content.install( main );
		chat.install( main );
		feature.install( main );
	}
}
