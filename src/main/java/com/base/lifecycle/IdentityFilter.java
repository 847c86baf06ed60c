/*
 * Predicate handed to takeFirst that matches only the owner's target, compared by reference, so an
 * equal but distinct object never matches.
 */
package com.base.lifecycle;

import rx.functions.Func1;

class IdentityFilter implements Func1
{
    final TakeUntilTransformer owner;

    IdentityFilter(TakeUntilTransformer transObj)
    {
        owner = transObj;
    }

    @Override
    public Object call(Object event){
        return isTarget(event);
    }

    public Boolean isTarget(Object event) {
        return Boolean.valueOf(event == owner.target);
    }

}
