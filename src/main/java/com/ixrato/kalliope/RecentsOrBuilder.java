package com.ixrato.kalliope;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read access to the repeated channels field, implemented by both Recents and Recents.Builder so
 * either can be read alike.
 */
public interface RecentsOrBuilder extends
        // @@protoc_insertion_point(interface_extends:Recents)
        MessageLiteOrBuilder {

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    List<Recents.Channel>
    getChannelsList();

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    Recents.Channel getChannels(int index);

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    int getChannelsCount();
}
