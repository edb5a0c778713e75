package com.syvilor.carlink.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class CarLinkConnectStateChangeProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_fieldAccessorTable;

    // Builds the file descriptor from its serialized form and wires up the message descriptor.
    static {
        String[] descriptorData = {"\n$CarLinkConnectStateChangeProto.proto\u0012\u0018com.msn.carlink.protobuf\"8\n\u0019CarLinkConnectStateChange\u0012\f\n\u0004type\u0018\u0001 \u0002(\u0005\u0012\r\n\u0005state\u0018\u0002 \u0002(\u0005"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                CarLinkConnectStateChangeProto.descriptor = root;
                CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor = CarLinkConnectStateChangeProto.getDescriptor().getMessageTypes().get(0);
                CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor, new String[]{"Type", "State"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    private CarLinkConnectStateChangeProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface CarLinkConnectStateChangeOrBuilder extends MessageOrBuilder {
        boolean hasType();

        int getType();

        boolean hasState();

        int getState();
    }

    public static final class CarLinkConnectStateChange extends GeneratedMessage implements CarLinkConnectStateChangeOrBuilder {
        private static final CarLinkConnectStateChange defaultInstance = new CarLinkConnectStateChange(true);
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int STATE_FIELD_NUMBER = 2;
        public static Parser<CarLinkConnectStateChange> PARSER = new AbstractParser<CarLinkConnectStateChange>() {
            @Override
            public CarLinkConnectStateChange parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CarLinkConnectStateChange(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private int type_;
        private int state_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CarLinkConnectStateChange(GeneratedMessage.Builder<?> builder) {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        private CarLinkConnectStateChange(boolean noInit) {
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static CarLinkConnectStateChange getDefaultInstance() {
            return defaultInstance;
        }

        public CarLinkConnectStateChange getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor;
        }

        public static CarLinkConnectStateChange parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CarLinkConnectStateChange parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CarLinkConnectStateChange parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CarLinkConnectStateChange parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CarLinkConnectStateChange parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CarLinkConnectStateChange parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static CarLinkConnectStateChange parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CarLinkConnectStateChange parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CarLinkConnectStateChange parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CarLinkConnectStateChange parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static CarLinkConnectStateChange.Builder newBuilder() {
            return CarLinkConnectStateChange.Builder.create();
        }

        public static CarLinkConnectStateChange.Builder newBuilder(CarLinkConnectStateChange prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        private void initFields() {
            type_ = 0;
            state_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private CarLinkConnectStateChange(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            bitField0_ |= 1;
                            type_ = input.readInt32();
                            continue;
                        }
                        if (tag == 16) {
                            bitField0_ |= 2;
                            state_ = input.readInt32();
                            continue;
                        }
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_fieldAccessorTable.ensureFieldAccessorsInitialized(CarLinkConnectStateChange.class, CarLinkConnectStateChange.Builder.class);
        }

        public Parser<CarLinkConnectStateChange> getParserForType() {
            return PARSER;
        }

        public boolean hasType() {
            return (bitField0_ & 1) == 1;
        }

        public int getType() {
            return type_;
        }

        public boolean hasState() {
            return (bitField0_ & 2) == 2;
        }

        public int getState() {
            return state_;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!hasType()) {
                memoizedIsInitialized = 0;
                return false;
            } else if (!hasState()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt32(1, type_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, state_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, type_);
                }
                if ((bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, state_);
                }
                memoizedSerializedSize = size + getUnknownFields().getSerializedSize();
                return memoizedSerializedSize;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public CarLinkConnectStateChange.Builder newBuilderForType() {
            return newBuilder();
        }

        public CarLinkConnectStateChange.Builder toBuilder() {
            return newBuilder(this);
        }

        protected CarLinkConnectStateChange.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new CarLinkConnectStateChange.Builder(parent);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<CarLinkConnectStateChange.Builder> implements CarLinkConnectStateChangeOrBuilder {
            private int bitField0_;
            private int type_;
            private int state_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = CarLinkConnectStateChange.alwaysUseFieldBuilders;
            }

            private static CarLinkConnectStateChange.Builder create() {
                return new CarLinkConnectStateChange.Builder();
            }

            public CarLinkConnectStateChange.Builder clear() {
                super.clear();
                type_ = 0;
                bitField0_ &= -2;
                state_ = 0;
                bitField0_ &= -3;
                return this;
            }

            public CarLinkConnectStateChange.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_descriptor;
            }

            public CarLinkConnectStateChange getDefaultInstanceForType() {
                return CarLinkConnectStateChange.getDefaultInstance();
            }

            public CarLinkConnectStateChange build() {
                CarLinkConnectStateChange result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                } else {
                    throw newUninitializedMessageException(result);
                }
            }

            public CarLinkConnectStateChange buildPartial() {
                CarLinkConnectStateChange result = new CarLinkConnectStateChange(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.type_ = type_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.state_ = state_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CarLinkConnectStateChangeProto.internal_static_com_syvilor_carlink_protobuf_CarLinkConnectStateChange_fieldAccessorTable.ensureFieldAccessorsInitialized(CarLinkConnectStateChange.class, CarLinkConnectStateChange.Builder.class);
            }

            public CarLinkConnectStateChange.Builder mergeFrom(Message other) {
                if (other instanceof CarLinkConnectStateChange) {
                    return mergeFrom((CarLinkConnectStateChange) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CarLinkConnectStateChange.Builder mergeFrom(CarLinkConnectStateChange other) {
                if (other == CarLinkConnectStateChange.getDefaultInstance()) {
                    return this;
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasState()) {
                    setState(other.getState());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                if (!hasType()) {
                    return false;
                } else {
                    return hasState();
                }
            }

            public CarLinkConnectStateChange.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CarLinkConnectStateChange parsedMessage = null;
                try {
                    parsedMessage = CarLinkConnectStateChange.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CarLinkConnectStateChange) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasType() {
                return (bitField0_ & 1) == 1;
            }

            public int getType() {
                return type_;
            }

            public CarLinkConnectStateChange.Builder setType(int value) {
                bitField0_ |= 1;
                type_ = value;
                onChanged();
                return this;
            }

            public CarLinkConnectStateChange.Builder clearType() {
                bitField0_ &= -2;
                type_ = 0;
                onChanged();
                return this;
            }

            public boolean hasState() {
                return (bitField0_ & 2) == 2;
            }

            public int getState() {
                return state_;
            }

            public CarLinkConnectStateChange.Builder setState(int value) {
                bitField0_ |= 2;
                state_ = value;
                onChanged();
                return this;
            }

            public CarLinkConnectStateChange.Builder clearState() {
                bitField0_ &= -3;
                state_ = 0;
                onChanged();
                return this;
            }
        }
    }

}
