// Stand-ins for the protobuf runtime parts that BridgeAdapter's default kinds build: message-info
// factories (the generated one, an empty one, a composite of several) and the runtime.
package unnamed

interface ProtoMessageInfoFactory

class SimpleMessageInfoFactory(kind: Int) : ProtoMessageInfoFactory {
    companion object {
        @JvmField
        val GENERATED_INSTANCE = SimpleMessageInfoFactory(0)
    }
}

class CompositeInfoFactory : ProtoMessageInfoFactory {
    @JvmField
    var factories: Array<ProtoMessageInfoFactory?> = emptyArray()
}

class ProtoRuntime private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ProtoRuntime()
    }
}
