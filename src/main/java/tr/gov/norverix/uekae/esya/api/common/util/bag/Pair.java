/*
 * Holds two values fixed at construction. first and getObject1 read the same field, as do second
 * and getObject2, so either naming works.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

/**
 * Two values.
 */
public class Pair<A, B> {
    private final A mFirst;
    private final B mSecond;

    public Pair(A aFirst, B aSecond) {
        mFirst = aFirst;
        mSecond = aSecond;
    }

    public A first() {
        return mFirst;
    }

    public B second() {
        return mSecond;
    }

    public A getObject1() {
        return mFirst;
    }

    public B getObject2() {
        return mSecond;
    }
}
