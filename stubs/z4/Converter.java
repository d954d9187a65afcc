// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): a value converter.
package z4;

public interface Converter {
    Object convert(Object value);
}
