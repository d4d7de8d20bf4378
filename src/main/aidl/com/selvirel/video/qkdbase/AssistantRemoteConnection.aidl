// The keep-alive services bind each other through this interface; each answers with its own name.
package com.selvirel.video.qkdbase;

interface AssistantRemoteConnection {
    String getServiceName();
}
