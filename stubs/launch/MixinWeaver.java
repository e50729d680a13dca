// Stand-in for Mixin: weaves the mixins' @Inject(at = @At("RETURN")) handlers into their targets.
package launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public final class MixinWeaver implements Opcodes {
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    /** Arguments: the classes folder, and the mixins config in it. */
    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        JsonObject config = JsonParser.parseString(Files.readString(classes.resolve(args[1]))).getAsJsonObject();
        // Only the client list is woven here; Mixin also applies the mixins and server lists of
        // the config.
        for (JsonElement name : config.getAsJsonArray("client")) {
            String mixinName = config.get("package").getAsString().replace('.', '/') + "/" + name.getAsString();
            ClassNode mixin = read(classes.resolve(mixinName + ".class"));
            String target = ((Type) first(mixin.invisibleAnnotations)).getInternalName();
            // The handlers become the target's members
            ClassNode handlers = new ClassNode();
            mixin.accept(new ClassRemapper(handlers, new SimpleRemapper(mixinName, target)));

            Path targetFile = classes.resolve(target + ".class");
            ClassNode node = read(targetFile);
            for (MethodNode handler : handlers.methods) {
                // Only @Inject handlers carry an annotation; the target has those of an earlier build
                if (handler.invisibleAnnotations == null || node.methods.stream().anyMatch(m -> m.name.equals(handler.name))) continue;
                for (MethodNode method : node.methods) {
                    if (!method.name.equals(first(handler.invisibleAnnotations))) continue;
                    for (AbstractInsnNode insn : method.instructions.toArray()) {
                        // Only areturn instructions get the call, whatever @At names; Mixin reads
                        // @At, and its RETURN covers every return opcode.
                        if (insn.getOpcode() == ARETURN) method.instructions.insertBefore(insn, callHandler(target, handler, method));
                    }
                }
                node.methods.add(handler);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            Files.write(targetFile, writer.toByteArray());
        }
    }

    private static ClassNode read(Path file) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node, 0);
        return node;
    }

    // The value about to be returned -> the one that the handler's CallbackInfoReturnable holds after it
    private static InsnList callHandler(String target, MethodNode handler, MethodNode method) {
        MethodNode call = new MethodNode();
        call.visitTypeInsn(NEW, CIR);
        call.visitInsn(DUP_X1);
        call.visitInsn(SWAP);
        call.visitMethodInsn(INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/Object;)V", false);
        call.visitInsn(DUP);
        call.visitVarInsn(ALOAD, 0);
        call.visitInsn(SWAP);
        call.visitMethodInsn(INVOKESPECIAL, target, handler.name, handler.desc, false);
        // The handler's value is returned whatever cancellable says; Mixin lets only a cancellable
        // injection replace the return value.
        call.visitMethodInsn(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false);
        call.visitTypeInsn(CHECKCAST, Type.getReturnType(method.desc).getInternalName());
        return call.instructions;
    }

    // The first value of the first annotation: @Mixin's class, @Inject's method
    private static Object first(List<AnnotationNode> annotations) {
        return ((List<?>) annotations.get(0).values.get(1)).get(0);
    }
}
