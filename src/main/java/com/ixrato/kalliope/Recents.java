package com.ixrato.kalliope;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Recents extends
        GeneratedMessageLite<Recents, Recents.Builder> implements
        // @@protoc_insertion_point(message_implements:Recents)
        RecentsOrBuilder {
    private Recents() {
        channels_ = emptyProtobufList();
    }

    public interface ChannelOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Recents.Channel)
            MessageLiteOrBuilder {

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        int getId();

        /**
         * <code>int64 timestamp = 3;</code>
         *
         * @return The timestamp.
         */
        long getTimestamp();

        /**
         * <code>string title = 2;</code>
         *
         * @return The title.
         */
        String getTitle();

        /**
         * <code>string title = 2;</code>
         *
         * @return The bytes for title.
         */
        ByteString
        getTitleBytes();
    }

    public static final class Channel extends
            GeneratedMessageLite<Channel, Channel.Builder> implements
            // @@protoc_insertion_point(message_implements:Recents.Channel)
            ChannelOrBuilder {
        private Channel() {
            title_ = "";
        }

        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public int getId() {
            return id_;
        }

        /**
         * <code>int32 id = 1;</code>
         *
         * @param value The id to set.
         */
        private void setId(int value) {

            id_ = value;
        }

        /**
         * <code>int32 id = 1;</code>
         */
        private void clearId() {

            id_ = 0;
        }

        public static final int TITLE_FIELD_NUMBER = 2;
        private String title_;

        /**
         * <code>string title = 2;</code>
         *
         * @return The title.
         */
        @Override
        public String getTitle() {
            return title_;
        }

        /**
         * <code>string title = 2;</code>
         *
         * @return The bytes for title.
         */
        @Override
        public ByteString
        getTitleBytes() {
            return ByteString.copyFromUtf8(title_);
        }

        /**
         * <code>string title = 2;</code>
         *
         * @param value The title to set.
         */
        private void setTitle(
                String value) {
            Objects.requireNonNull(value);

            title_ = value;
        }

        /**
         * <code>string title = 2;</code>
         */
        private void clearTitle() {

            title_ = getDefaultInstance().getTitle();
        }

        /**
         * <code>string title = 2;</code>
         *
         * @param value The bytes for title to set.
         */
        private void setTitleBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            title_ = value.toStringUtf8();
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        private long timestamp_;

        /**
         * <code>int64 timestamp = 3;</code>
         *
         * @return The timestamp.
         */
        @Override
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * <code>int64 timestamp = 3;</code>
         *
         * @param value The timestamp to set.
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        /**
         * <code>int64 timestamp = 3;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        public static Channel parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Channel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Channel parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Channel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Channel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Channel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Channel parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Channel parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Channel parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Channel parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Channel parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Channel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Channel prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code Recents.Channel}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Channel, Builder> implements
                // @@protoc_insertion_point(builder_implements:Recents.Channel)
                ChannelOrBuilder {
            // Construct using Channel.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public int getId() {
                return instance.getId();
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }


            /**
             * <code>string title = 2;</code>
             *
             * @return The title.
             */
            @Override
            public String getTitle() {
                return instance.getTitle();
            }

            /**
             * <code>string title = 2;</code>
             *
             * @return The bytes for title.
             */
            @Override
            public ByteString
            getTitleBytes() {
                return instance.getTitleBytes();
            }

            /**
             * <code>string title = 2;</code>
             *
             * @param value The title to set.
             * @return This builder for chaining.
             */
            public Builder setTitle(
                    String value) {
                copyOnWrite();
                instance.setTitle(value);
                return this;
            }

            /**
             * <code>string title = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTitle() {
                copyOnWrite();
                instance.clearTitle();
                return this;
            }

            /**
             * <code>string title = 2;</code>
             *
             * @param value The bytes for title to set.
             * @return This builder for chaining.
             */
            public Builder setTitleBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTitleBytes(value);
                return this;
            }


            /**
             * <code>int64 timestamp = 3;</code>
             *
             * @return The timestamp.
             */
            @Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>int64 timestamp = 3;</code>
             *
             * @param value The timestamp to set.
             * @return This builder for chaining.
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>int64 timestamp = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:Recents.Channel)
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Channel();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "id_",
                            "title_",
                            "timestamp_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004" +
                                    "\u0002\u0208\u0003\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Channel> parser = PARSER;
                    if (parser == null) {
                        synchronized (Channel.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:Recents.Channel)
        private static final Channel DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Channel();
            GeneratedMessageLite.registerDefaultInstance(
                    Channel.class, DEFAULT_INSTANCE);
        }

        public static Channel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Channel> PARSER;

        public static Parser<Channel> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final int CHANNELS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Channel> channels_;

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    @Override
    public List<Channel> getChannelsList() {
        return channels_;
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    public List<? extends ChannelOrBuilder>
    getChannelsOrBuilderList() {
        return channels_;
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    @Override
    public int getChannelsCount() {
        return channels_.size();
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    @Override
    public Channel getChannels(int index) {
        return channels_.get(index);
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    public ChannelOrBuilder getChannelsOrBuilder(
            int index) {
        return channels_.get(index);
    }

    private void ensureChannelsIsMutable() {
        Internal.ProtobufList<Channel> tmp = channels_;
        if (!tmp.isModifiable()) {
            channels_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void setChannels(
            int index, Channel value) {
        Objects.requireNonNull(value);
        ensureChannelsIsMutable();
        channels_.set(index, value);
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void setChannels(
            int index, Channel.Builder builderForValue) {
        ensureChannelsIsMutable();
        channels_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void addChannels(Channel value) {
        Objects.requireNonNull(value);
        ensureChannelsIsMutable();
        channels_.add(value);
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void addChannels(
            int index, Channel value) {
        Objects.requireNonNull(value);
        ensureChannelsIsMutable();
        channels_.add(index, value);
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void addChannels(
            Channel.Builder builderForValue) {
        ensureChannelsIsMutable();
        channels_.add(builderForValue.build());
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void addChannels(
            int index, Channel.Builder builderForValue) {
        ensureChannelsIsMutable();
        channels_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void addAllChannels(
            Iterable<? extends Channel> values) {
        ensureChannelsIsMutable();
        AbstractMessageLite.addAll(
                values, channels_);
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void clearChannels() {
        channels_ = emptyProtobufList();
    }

    /**
     * <code>repeated .Recents.Channel channels = 1;</code>
     */
    private void removeChannels(int index) {
        ensureChannelsIsMutable();
        channels_.remove(index);
    }

    public static Recents parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Recents parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Recents parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Recents parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Recents parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Recents parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Recents parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Recents parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Recents parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Recents parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Recents parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Recents parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Recents prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Recents}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Recents, Builder> implements
            // @@protoc_insertion_point(builder_implements:Recents)
            RecentsOrBuilder {
        // Construct using Recents.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        @Override
        public List<Channel> getChannelsList() {
            return Collections.unmodifiableList(instance.getChannelsList());
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        @Override
        public int getChannelsCount() {
            return instance.getChannelsCount();
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        @Override
        public Channel getChannels(int index) {
            return instance.getChannels(index);
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder setChannels(
                int index, Channel value) {
            copyOnWrite();
            instance.setChannels(index, value);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder setChannels(
                int index, Channel.Builder builderForValue) {
            copyOnWrite();
            instance.setChannels(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder addChannels(Channel value) {
            copyOnWrite();
            instance.addChannels(value);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder addChannels(
                int index, Channel value) {
            copyOnWrite();
            instance.addChannels(index, value);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder addChannels(
                Channel.Builder builderForValue) {
            copyOnWrite();
            instance.addChannels(builderForValue);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder addChannels(
                int index, Channel.Builder builderForValue) {
            copyOnWrite();
            instance.addChannels(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder addAllChannels(
                Iterable<? extends Channel> values) {
            copyOnWrite();
            instance.addAllChannels(values);
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder clearChannels() {
            copyOnWrite();
            instance.clearChannels();
            return this;
        }

        /**
         * <code>repeated .Recents.Channel channels = 1;</code>
         */
        public Builder removeChannels(int index) {
            copyOnWrite();
            instance.removeChannels(index);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Recents)
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Recents();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "channels_",
                        Channel.class,
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Recents> parser = PARSER;
                if (parser == null) {
                    synchronized (Recents.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Recents)
    private static final Recents DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Recents();
        GeneratedMessageLite.registerDefaultInstance(
                Recents.class, DEFAULT_INSTANCE);
    }

    public static Recents getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Recents> PARSER;

    public static Parser<Recents> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
