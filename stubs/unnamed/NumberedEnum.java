// Stands in for the protobuf runtime's numbered-enum interface (paywall component enums).
package unnamed;

public interface NumberedEnum {
}
