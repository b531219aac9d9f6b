/*
 * Part of the host platform stand-in: the operation runner does the host's part from the command
 * line. It creates the classes registered for the entity operation, raises the plug-in events in
 * the platform's order, runs the validators, and on success changes the store.
 */
package kd.bos.runner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public final class OperationRunner {

    private OperationRunner() {
    }

    /**
     * STORE ENTITY OPERATION DATA: the store is read first and written back when the operation
     * succeeds.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.out.println("usage: STORE ENTITY OPERATION DATA");
            return;
        }
        Path storeFile = Path.of(args[0]);
        Store.load(Files.exists(storeFile) ? JsonParser.parseString(Files.readString(storeFile)).getAsJsonObject() : new JsonObject());
        List<String> output;
        try {
            output = run(args[1], args[2], JsonParser.parseString(Files.readString(Path.of(args[3]))).getAsJsonObject());
        } catch (Exception e) {
            output = List.of("error: " + e, args[2] + " failed");
        }
        output.forEach(System.out::println);
        if (output.get(output.size() - 1).endsWith(" done")) {
            Files.writeString(storeFile, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(Store.toJson()));
        }
    }

    /**
     * Runs the operation on the records of DATA against the loaded store, and gives back the
     * output lines: the errors as "row N: MESSAGE" and then "OPERATION failed", or "OPERATION done".
     */
    public static List<String> run(String entity, String operation, JsonObject data) throws ReflectiveOperationException {
        OperateOption option = new OperateOption();
        if (data.has("option")) {
            for (Map.Entry<String, JsonElement> variable : data.getAsJsonObject("option").entrySet()) {
                option.getVariables().put(variable.getKey(), variable.getValue().getAsString());
            }
        }
        JsonArray submitted = data.has("data") ? data.getAsJsonArray("data") : new JsonArray();
        DynamicObject[] records = new DynamicObject[submitted.size()];
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[records.length];
        for (int i = 0; i < records.length; i++) {
            records[i] = Store.prepare(entity, submitted.get(i).getAsJsonObject());
            dataEntities[i] = new ExtendedDataEntity(records[i], i);
        }

        List<Object> instances = new ArrayList<>();
        for (String className : Metadata.classes(entity, operation)) {
            instances.add(Class.forName(className).getDeclaredConstructor().newInstance());
        }
        List<HRDataBaseOp> plugins = new ArrayList<>();
        for (Object instance : instances) {
            if (instance instanceof HRDataBaseOp) {
                HRDataBaseOp plugin = (HRDataBaseOp) instance;
                plugin.setOption(option);
                // The field keys plug-ins name here are dropped, as the store loads every field,
                // whereas the platform loads only the named ones.
                plugin.onPreparePropertys(new PreparePropertysEventArgs());
                plugins.add(plugin);
            }
        }
        List<AbstractValidator> validators = new ArrayList<>();
        for (Object instance : instances) {
            if (instance instanceof HRDataBaseOp) {
                AddValidatorsEventArgs args = new AddValidatorsEventArgs();
                ((HRDataBaseOp) instance).onAddValidators(args);
                validators.addAll(args.getValidators());
            } else {
                validators.add((AbstractValidator) instance);
            }
        }

        List<String> output = new ArrayList<>();
        for (AbstractValidator validator : validators) {
            validator.initialize(operation, dataEntities);
            validator.validate();
            output.addAll(validator.getErrors());
        }
        if (!output.isEmpty()) {
            output.add(operation + " failed");
            return output;
        }

        plugins.forEach(plugin -> plugin.beforeExecuteOperationTransaction(new BeforeOperationArgs(records)));
        for (DynamicObject record : records) {
            if (record.getLong("id") == 0) {
                record.set("id", Store.nextId());
                if (record.getLong("boid") == 0) {
                    record.set("boid", record.get("id"));
                }
            }
        }
        plugins.forEach(plugin -> plugin.beginOperationTransaction(new BeginOperationTransactionArgs(operation, records)));
        for (DynamicObject record : records) {
            if ("delete".equals(operation)) {
                Store.remove(entity, record.getPkValue());
            } else if ("save".equals(operation) || "disable".equals(operation) || "enable".equals(operation)) {
                if (!"save".equals(operation)) {
                    record.set("enable", "disable".equals(operation) ? "0" : "1");
                }
                Store.save(record);
            }
        }
        // The run stops here, whereas the platform goes on to raise
        // afterExecuteOperationTransaction to its plug-ins.
        plugins.forEach(plugin -> plugin.endOperationTransaction(new EndOperationTransactionArgs(records)));
        output.add(operation + " done");
        return output;
    }
}
