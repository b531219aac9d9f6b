package kd.wtc.wtbd.opplugin;

import java.util.List;

import com.google.gson.JsonParser;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.runner.OperationRunner;
import kd.bos.runner.Store;

/**
 * Runs operations as the runner does, on a store and data written as lenient JSON.
 */
abstract class RunnerTestSupport {

    static void store(String json) {
        Store.load(JsonParser.parseString(json).getAsJsonObject());
    }

    static List<String> run(String entity, String operation, String data) throws Exception {
        return OperationRunner.run(entity, operation, JsonParser.parseString(data).getAsJsonObject());
    }

    static DynamicObject stored(String entity, long id) {
        return Store.find(entity, id);
    }
}
