package com.garrivik.milestone.home;

import com.evmemex.oneapp.FreshStart;
import com.garrivik.talkserver.TalkServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.util.function.Supplier;

/**
 * A Talk test's start and end: each test starts from a fresh app (FreshStart) with the Talk stand-in
 * and ends signed out (SignedInHome.signOut). As a {@code @Rule} the stand-in starts for each test and
 * stops after it. As {@code @ClassRule @Rule} on one static field it starts once for the class, before
 * its {@code @BeforeClass} (Robolectric 4.18 runs class rules in the test's sandbox), and stops after the
 * last test. Given no users, it starts none: the test starts its own into server, stopped after the test.
 */
public final class FreshTalk implements TestRule {
    private final Supplier<TalkServer> start;
    private TalkServer classServer;
    public TalkServer server;

    /** The stand-in with these users ("login[:Full Name][:admin]"). */
    public FreshTalk(String... users) {
        this(users.length == 0 ? () -> null : () -> TalkServer.start(users));
    }

    public FreshTalk(Supplier<TalkServer> start) {
        this.start = start;
    }

    @Override
    public Statement apply(Statement base, Description description) {
        if (description.isSuite()) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    TalkServer started = start.get();
                    server = classServer = started;
                    try {
                        base.evaluate();
                    } finally {
                        server = classServer = null;
                        if (started != null) started.stop();
                    }
                }
            };
        }
        return RuleChain.outerRule(new FreshStart()).around(new ExternalResource() {
            @Override
            protected void before() {
                if (server == null) server = start.get();
            }

            @Override
            protected void after() {
                try {
                    SignedInHome.signOut();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                } finally {
                    if (server != null && server != classServer) server.stop();
                    server = classServer;
                }
            }
        }).apply(base, description);
    }
}
