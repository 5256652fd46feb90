package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class LongLink {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u000eLongLink.proto\u0012\u0013com.google.protobuf\"\u0083\u0001\n\u0006Notice\u0012\f\n\u0004type\u0018\u0001 \u0001(\t\u0012\r\n\u0005event\u0018\u0002 \u0001(\t\u0012\u0010\n\bclientId\u0018\u0003 \u0003(\t\u0012\u0013\n\u0006custom\u0018\u0004 \u0001(\tH\u0000\u0088\u0001\u0001\u0012\u0012\n\u0005extra\u0018\u0005 \u0001(\tH\u0001\u0088\u0001\u0001\u0012\f\n\u0004uuid\u0018\u0006 \u0001(\tB\t\n\u0007_customB\b\n\u0006_extrab\u0006proto3"}, new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_com_google_protobuf_Notice_descriptor = getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_google_protobuf_Notice_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_google_protobuf_Notice_descriptor, new String[]{"Type", "Event", "ClientId", "Custom", "Extra", "Uuid", "Custom", "Extra"});

    public interface NoticeOrBuilder extends MessageOrBuilder {
        String getClientId(int i);

        ByteString getClientIdBytes(int i);

        int getClientIdCount();

        List<String> getClientIdList();

        String getCustom();

        ByteString getCustomBytes();

        String getEvent();

        ByteString getEventBytes();

        String getExtra();

        ByteString getExtraBytes();

        String getType();

        ByteString getTypeBytes();

        String getUuid();

        ByteString getUuidBytes();

        boolean hasCustom();

        boolean hasExtra();
    }

    private LongLink() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class Notice extends GeneratedMessageV3 implements NoticeOrBuilder {
        public static final int CLIENTID_FIELD_NUMBER = 3;
        public static final int CUSTOM_FIELD_NUMBER = 4;
        public static final int EVENT_FIELD_NUMBER = 2;
        public static final int EXTRA_FIELD_NUMBER = 5;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int UUID_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private LazyStringArrayList clientId_ = LazyStringArrayList.emptyList();
        private volatile Object custom_ = "";
        private volatile Object event_ = "";
        private volatile Object extra_ = "";
        private byte memoizedIsInitialized = -1;
        private volatile Object type_ = "";
        private volatile Object uuid_ = "";
        private static final Notice DEFAULT_INSTANCE = new Notice();
        private static final Parser<Notice> PARSER = new AbstractParser<Notice>() {
            @Override
            public Notice parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = Notice.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };

        private Notice(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Notice() {
            this.type_ = "";
            this.event_ = "";
            this.clientId_ = LazyStringArrayList.emptyList();
            this.custom_ = "";
            this.extra_ = "";
            this.uuid_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Notice();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LongLink.internal_static_com_google_protobuf_Notice_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return LongLink.internal_static_com_google_protobuf_Notice_fieldAccessorTable.ensureFieldAccessorsInitialized(Notice.class, Builder.class);
        }

        @Override
        public String getType() {
            Object obj = this.type_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.type_ = s;
            return s;
        }

        @Override
        public ByteString getTypeBytes() {
            Object obj = this.type_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.type_ = b;
            return b;
        }

        @Override
        public String getEvent() {
            Object obj = this.event_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.event_ = s;
            return s;
        }

        @Override
        public ByteString getEventBytes() {
            Object obj = this.event_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.event_ = b;
            return b;
        }

        @Override
        public ProtocolStringList getClientIdList() {
            return this.clientId_;
        }

        @Override
        public int getClientIdCount() {
            return this.clientId_.size();
        }

        @Override
        public String getClientId(int i) {
            return this.clientId_.get(i);
        }

        @Override
        public ByteString getClientIdBytes(int i) {
            return this.clientId_.getByteString(i);
        }

        @Override
        public boolean hasCustom() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public String getCustom() {
            Object obj = this.custom_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.custom_ = s;
            return s;
        }

        @Override
        public ByteString getCustomBytes() {
            Object obj = this.custom_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.custom_ = b;
            return b;
        }

        @Override
        public boolean hasExtra() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public String getExtra() {
            Object obj = this.extra_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.extra_ = s;
            return s;
        }

        @Override
        public ByteString getExtraBytes() {
            Object obj = this.extra_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.extra_ = b;
            return b;
        }

        @Override
        public String getUuid() {
            Object obj = this.uuid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.uuid_ = s;
            return s;
        }

        @Override
        public ByteString getUuidBytes() {
            Object obj = this.uuid_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.uuid_ = b;
            return b;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.type_)) {
                GeneratedMessageV3.writeString(output, TYPE_FIELD_NUMBER, this.type_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.event_)) {
                GeneratedMessageV3.writeString(output, EVENT_FIELD_NUMBER, this.event_);
            }
            for (int i = 0; i < this.clientId_.size(); i++) {
                GeneratedMessageV3.writeString(output, CLIENTID_FIELD_NUMBER, this.clientId_.getRaw(i));
            }
            if ((this.bitField0_ & 1) != 0) {
                GeneratedMessageV3.writeString(output, CUSTOM_FIELD_NUMBER, this.custom_);
            }
            if ((this.bitField0_ & 2) != 0) {
                GeneratedMessageV3.writeString(output, EXTRA_FIELD_NUMBER, this.extra_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.uuid_)) {
                GeneratedMessageV3.writeString(output, UUID_FIELD_NUMBER, this.uuid_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = !GeneratedMessageV3.isStringEmpty(this.type_) ? GeneratedMessageV3.computeStringSize(TYPE_FIELD_NUMBER, this.type_) : 0;
            if (!GeneratedMessageV3.isStringEmpty(this.event_)) {
                size += GeneratedMessageV3.computeStringSize(EVENT_FIELD_NUMBER, this.event_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.clientId_.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(this.clientId_.getRaw(i));
            }
            size += dataSize + getClientIdList().size();
            if ((this.bitField0_ & 1) != 0) {
                size += GeneratedMessageV3.computeStringSize(CUSTOM_FIELD_NUMBER, this.custom_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += GeneratedMessageV3.computeStringSize(EXTRA_FIELD_NUMBER, this.extra_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.uuid_)) {
                size += GeneratedMessageV3.computeStringSize(UUID_FIELD_NUMBER, this.uuid_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Notice)) {
                return super.equals(obj);
            }
            Notice notice = (Notice) obj;
            if (!getType().equals(notice.getType()) || !getEvent().equals(notice.getEvent()) || !getClientIdList().equals(notice.getClientIdList()) || hasCustom() != notice.hasCustom()) {
                return false;
            }
            if ((hasCustom() && !getCustom().equals(notice.getCustom())) || hasExtra() != notice.hasExtra()) {
                return false;
            }
            if ((!hasExtra() || getExtra().equals(notice.getExtra())) && getUuid().equals(notice.getUuid()) && getUnknownFields().equals(notice.getUnknownFields())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            hash = getDescriptor().hashCode() + 779;
            hash = getType().hashCode() + (((hash * 37) + TYPE_FIELD_NUMBER) * 53);
            hash = getEvent().hashCode() + (((hash * 37) + EVENT_FIELD_NUMBER) * 53);
            if (getClientIdCount() > 0) {
                hash = getClientIdList().hashCode() + (((hash * 37) + CLIENTID_FIELD_NUMBER) * 53);
            }
            if (hasCustom()) {
                hash = getCustom().hashCode() + (((hash * 37) + CUSTOM_FIELD_NUMBER) * 53);
            }
            if (hasExtra()) {
                hash = getExtra().hashCode() + (((hash * 37) + EXTRA_FIELD_NUMBER) * 53);
            }
            hash = (((((hash * 37) + UUID_FIELD_NUMBER) * 53) + getUuid().hashCode()) * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static Notice parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Notice parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Notice parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Notice parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Notice parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Notice parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static Notice parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static Notice parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Notice parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Notice parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Notice parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Notice parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Notice notice) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(notice);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements NoticeOrBuilder {
            private int bitField0_;
            private LazyStringArrayList clientId_;
            private Object custom_;
            private Object event_;
            private Object extra_;
            private Object type_;
            private Object uuid_;

            public static final Descriptors.Descriptor getDescriptor() {
                return LongLink.internal_static_com_google_protobuf_Notice_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LongLink.internal_static_com_google_protobuf_Notice_fieldAccessorTable.ensureFieldAccessorsInitialized(Notice.class, Builder.class);
            }

            private Builder() {
                this.type_ = "";
                this.event_ = "";
                this.clientId_ = LazyStringArrayList.emptyList();
                this.custom_ = "";
                this.extra_ = "";
                this.uuid_ = "";
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.type_ = "";
                this.event_ = "";
                this.clientId_ = LazyStringArrayList.emptyList();
                this.custom_ = "";
                this.extra_ = "";
                this.uuid_ = "";
            }

            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.type_ = "";
                this.event_ = "";
                this.clientId_ = LazyStringArrayList.emptyList();
                this.custom_ = "";
                this.extra_ = "";
                this.uuid_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return LongLink.internal_static_com_google_protobuf_Notice_descriptor;
            }

            @Override
            public Notice getDefaultInstanceForType() {
                return Notice.getDefaultInstance();
            }

            @Override
            public Notice build() {
                Notice result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public Notice buildPartial() {
                Notice result = new Notice(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            private void buildPartial0(Notice notice) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    notice.type_ = this.type_;
                }
                if ((from_bitField0_ & 2) != 0) {
                    notice.event_ = this.event_;
                }
                if ((from_bitField0_ & 4) != 0) {
                    this.clientId_.makeImmutable();
                    notice.clientId_ = this.clientId_;
                }
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 8) != 0) {
                    notice.custom_ = this.custom_;
                    to_bitField0_ |= 1;
                }
                if ((from_bitField0_ & 16) != 0) {
                    notice.extra_ = this.extra_;
                    to_bitField0_ |= 2;
                }
                if ((from_bitField0_ & 32) != 0) {
                    notice.uuid_ = this.uuid_;
                }
                notice.bitField0_ |= to_bitField0_;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Notice) {
                    return mergeFrom((Notice) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Notice other) {
                if (other == Notice.getDefaultInstance()) {
                    return this;
                }
                if (!other.getType().isEmpty()) {
                    this.type_ = other.type_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (!other.getEvent().isEmpty()) {
                    this.event_ = other.event_;
                    this.bitField0_ |= 2;
                    onChanged();
                }
                if (!other.clientId_.isEmpty()) {
                    if (this.clientId_.isEmpty()) {
                        this.clientId_ = other.clientId_;
                        this.bitField0_ |= 4;
                    } else {
                        ensureClientIdIsMutable();
                        this.clientId_.addAll(other.clientId_);
                    }
                    onChanged();
                }
                if (other.hasCustom()) {
                    this.custom_ = other.custom_;
                    this.bitField0_ |= 8;
                    onChanged();
                }
                if (other.hasExtra()) {
                    this.extra_ = other.extra_;
                    this.bitField0_ |= 16;
                    onChanged();
                }
                if (!other.getUuid().isEmpty()) {
                    this.uuid_ = other.uuid_;
                    this.bitField0_ |= 32;
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Objects.requireNonNull(extensionRegistry);
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.type_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 1;
                            } else if (tag == 18) {
                                this.event_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 2;
                            } else if (tag == 26) {
                                String s = input.readStringRequireUtf8();
                                ensureClientIdIsMutable();
                                this.clientId_.add(s);
                            } else if (tag == 34) {
                                this.custom_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 8;
                            } else if (tag == 42) {
                                this.extra_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 16;
                            } else if (tag == 50) {
                                this.uuid_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 32;
                            } else if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public String getType() {
                Object ref = this.type_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.type_ = s;
                return s;
            }

            @Override
            public ByteString getTypeBytes() {
                Object ref = this.type_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.type_ = b;
                return b;
            }

            public Builder setType(String value) {
                if (value != null) {
                    this.type_ = value;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearType() {
                this.type_ = Notice.getDefaultInstance().getType();
                this.bitField0_ &= ~1;
                onChanged();
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.type_ = value;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public String getEvent() {
                Object ref = this.event_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.event_ = s;
                return s;
            }

            @Override
            public ByteString getEventBytes() {
                Object ref = this.event_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.event_ = b;
                return b;
            }

            public Builder setEvent(String value) {
                if (value != null) {
                    this.event_ = value;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearEvent() {
                this.event_ = Notice.getDefaultInstance().getEvent();
                this.bitField0_ &= ~2;
                onChanged();
                return this;
            }

            public Builder setEventBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.event_ = value;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensureClientIdIsMutable() {
                if (!this.clientId_.isModifiable()) {
                    this.clientId_ = new LazyStringArrayList(this.clientId_);
                }
                this.bitField0_ |= 4;
            }

            @Override
            public ProtocolStringList getClientIdList() {
                this.clientId_.makeImmutable();
                return this.clientId_;
            }

            @Override
            public int getClientIdCount() {
                return this.clientId_.size();
            }

            @Override
            public String getClientId(int index) {
                return this.clientId_.get(index);
            }

            @Override
            public ByteString getClientIdBytes(int index) {
                return this.clientId_.getByteString(index);
            }

            public Builder setClientId(int index, String value) {
                if (value != null) {
                    ensureClientIdIsMutable();
                    this.clientId_.set(index, value);
                    this.bitField0_ |= 4;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addClientId(String value) {
                if (value != null) {
                    ensureClientIdIsMutable();
                    this.clientId_.add(value);
                    this.bitField0_ |= 4;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAllClientId(Iterable<String> values) {
                ensureClientIdIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.clientId_);
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder clearClientId() {
                this.clientId_ = LazyStringArrayList.emptyList();
                this.bitField0_ &= ~4;
                onChanged();
                return this;
            }

            public Builder addClientIdBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    ensureClientIdIsMutable();
                    this.clientId_.add(value);
                    this.bitField0_ |= 4;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasCustom() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public String getCustom() {
                Object ref = this.custom_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.custom_ = s;
                return s;
            }

            @Override
            public ByteString getCustomBytes() {
                Object ref = this.custom_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.custom_ = b;
                return b;
            }

            public Builder setCustom(String value) {
                if (value != null) {
                    this.custom_ = value;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCustom() {
                this.custom_ = Notice.getDefaultInstance().getCustom();
                this.bitField0_ &= ~8;
                onChanged();
                return this;
            }

            public Builder setCustomBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.custom_ = value;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasExtra() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public String getExtra() {
                Object ref = this.extra_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.extra_ = s;
                return s;
            }

            @Override
            public ByteString getExtraBytes() {
                Object ref = this.extra_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.extra_ = b;
                return b;
            }

            public Builder setExtra(String value) {
                if (value != null) {
                    this.extra_ = value;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearExtra() {
                this.extra_ = Notice.getDefaultInstance().getExtra();
                this.bitField0_ &= ~16;
                onChanged();
                return this;
            }

            public Builder setExtraBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.extra_ = value;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public String getUuid() {
                Object ref = this.uuid_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.uuid_ = s;
                return s;
            }

            @Override
            public ByteString getUuidBytes() {
                Object ref = this.uuid_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.uuid_ = b;
                return b;
            }

            public Builder setUuid(String value) {
                if (value != null) {
                    this.uuid_ = value;
                    this.bitField0_ |= 32;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUuid() {
                this.uuid_ = Notice.getDefaultInstance().getUuid();
                this.bitField0_ &= ~32;
                onChanged();
                return this;
            }

            public Builder setUuidBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.uuid_ = value;
                    this.bitField0_ |= 32;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }
        }

        public static Notice getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Notice> parser() {
            return PARSER;
        }

        @Override
        public Parser<Notice> getParserForType() {
            return PARSER;
        }

        @Override
        public Notice getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
