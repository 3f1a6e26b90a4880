package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.async.AsynCallback;

/**
 * The callback of a Chain: called with each response of the chain in turn.
 */
public abstract class ChainAsynCallbak<T> extends AsynCallback<T> {
}
