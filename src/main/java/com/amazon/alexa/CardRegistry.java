package com.amazon.alexa;

import android.os.RemoteException;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AudioListener;
import com.amazon.alexa.api.EventListener;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageId;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The TemplateRuntime handler and the clients' card listeners (player-info cards and template
 * cards), kept per client account; a client that has gone (ListenerError) loses them all. The card
 * directives are taken as handled: the clients' listeners have no call that carries a template. The
 * player-info card listeners hear how the audio item playing goes (PlaybackRequestEvent).
 */
@Singleton
public class CardRegistry implements MessageListener {
    private final KeyedSetMap<EventListener> playerInfoCardListeners = new KeyedSetMap<>();
    private final KeyedSetMap<AudioListener> templateCardListeners = new KeyedSetMap<>();

    private final EventChannel eventBus;

    @Inject
    CardRegistry(EventChannel eventBus) {
        this.eventBus = eventBus;
        eventBus.register(this);
    }

    @Override
    public void messageReceived(AvsMessage avsMessage, DirectiveListener directiveListener) {
        directiveListener.onFinished();
    }

    /**
     * A card directive is done when received: nothing is left to finish or undo afterwards.
     */
    @Override
    public void messageFailed(MessageId messageId) {
    }

    @Override
    public void messageSucceeded(MessageId messageId) {
    }

    public void addPlayerInfoCardListener(Account client, EventListener listener) {
        playerInfoCardListeners.add(client, listener);
    }

    public void addTemplateCardListener(Account client, AudioListener listener) {
        templateCardListeners.add(client, listener);
    }

    public void removePlayerInfoCardListener(EventListener listener) {
        playerInfoCardListeners.removeAndGetKey(listener);
    }

    public void removeTemplateCardListener(AudioListener listener) {
        templateCardListeners.removeAndGetKey(listener);
    }

    @Subscribe
    public void on(PlaybackRequestEvent event) {
        for (EventListener listener : playerInfoCardListeners) {
            try {
                listener.onPlayerInfoCard(event.directive(), event.payload().getValue(), event.position());
            } catch (RemoteException e) {
                eventBus.dispatch(ListenerError.create(playerInfoCardListeners.findKey(listener)));
            }
        }
    }

    @Subscribe
    public void on(ListenerError error) {
        playerInfoCardListeners.removeKey(error.getAccount());
        templateCardListeners.removeKey(error.getAccount());
    }
}
