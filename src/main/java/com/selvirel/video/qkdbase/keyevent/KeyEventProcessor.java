package com.selvirel.video.qkdbase.keyevent;

import java.util.ArrayList;
import java.util.List;

/**
 * The key-event chain of a screen: an event goes to the links, the last added first, until one
 * that can handle it uses it up.
 */
public class KeyEventProcessor {

    private final List<IKeyEventChain> chains = new ArrayList<>();

    public void addChain(IKeyEventChain chain) {
        if (chain != null && !chains.contains(chain)) {
            chains.add(chain);
        }
    }

    public void removeChain(IKeyEventChain chain) {
        chains.remove(chain);
    }

    /** True when a link used the event up. */
    public boolean dispatch(KeyEventSource source) {
        List<IKeyEventChain> links = new ArrayList<>(chains);
        for (int i = links.size() - 1; i >= 0; i--) {
            IKeyEventChain chain = links.get(i);
            if (chain.canHandle(source) && chain.handle(source)) {
                return true;
            }
        }
        return false;
    }
}
