/*
 * Offers one shared Encoder instance. Loading the class, which happens on first use of INSTANCE,
 * builds protobuf field descriptors for tags 1 through 5, each with default integer encoding.
 */
package unnamed;

public final class LevelTwoEncoder implements Encoder {

    public static final LevelTwoEncoder INSTANCE = new LevelTwoEncoder();

    // Field descriptors for protobuf tags 1 to 5.
    static {
        DescriptorUtils.build(DescriptorUtils.annotate(ProtobufField.class, new ProtobufFieldImpl(1, IntEncoding.DEFAULT)));
        DescriptorUtils.build(DescriptorUtils.annotate(ProtobufField.class, new ProtobufFieldImpl(2, IntEncoding.DEFAULT)));
        DescriptorUtils.build(DescriptorUtils.annotate(ProtobufField.class, new ProtobufFieldImpl(3, IntEncoding.DEFAULT)));
        DescriptorUtils.build(DescriptorUtils.annotate(ProtobufField.class, new ProtobufFieldImpl(4, IntEncoding.DEFAULT)));
        DescriptorUtils.build(DescriptorUtils.annotate(ProtobufField.class, new ProtobufFieldImpl(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object o, Object o1) {
        if (o == null) {
            EncoderContext context = (EncoderContext) o1;
            throw null;
        }
        throw new ClassCastException();
    }

}
